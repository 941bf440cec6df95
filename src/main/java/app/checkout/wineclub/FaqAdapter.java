/*
 * Shows questions, each with its answer below it in the platform's two-line row. Tapping a row
 * toggles whether its answer shows and redraws only that row. Whether an answer is open is kept on
 * the FaqItem rather than on the view, so it survives row recycling.
 */
package app.checkout.wineclub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Questions and answers; an answer shows when its question is tapped. */
public class FaqAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<? extends FaqItem> items;

    public FaqAdapter(List<? extends FaqItem> items) {
        this.items = items;
    }

    /** A question and its answer. */
    public static class FaqItem {
        public final CharSequence question;
        public final CharSequence answer;
        /**
         * Starts false, so every answer stays hidden until its question is tapped.
         */
        public boolean expanded;

        public FaqItem(CharSequence question, CharSequence answer) {
            this.question = question;
            this.answer = answer;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final FaqItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(item.question);
        TextView answer = holder.itemView.findViewById(android.R.id.text2);
        answer.setText(item.answer);
        answer.setVisibility(item.expanded ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            item.expanded = !item.expanded;
            // Uses the holder's position at tap time, not the position it was bound at, so the
            // right row redraws even if rows moved after binding.
            notifyItemChanged(holder.getAdapterPosition());
        });
    }
}
