/*
 * Supplies a single header row with a title and an optional subtitle for a composite list. Both
 * texts are set only when the view holder is created, so bindViewHolder has nothing to do. Since
 * the fields are final, showing different text needs a new adapter.
 */
package app.checkout.shipping;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;

import com.soltator.views.R;

public class FieldHeaderAdapter extends RenderAdapter {

    public final String title;

    public final String subtitle;

    public FieldHeaderAdapter(@NonNull RenderContext config, String title, String subtitle) {
        super(config);
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, even when title is null or empty.
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        HeaderViewHolder headerViewHolder = new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.field_type_list_header_item, parent, false));
        headerViewHolder.header.setText(title);
        // A null or empty subtitle sets the sub header to GONE so it takes no space. For example,
        // subtitle "" leaves only the header line.
        if (!TextUtils.isEmpty(subtitle)) {
            headerViewHolder.subHeader.setVisibility(View.VISIBLE);
            headerViewHolder.subHeader.setText(subtitle);
        } else {
            headerViewHolder.subHeader.setVisibility(View.GONE);
        }
        return headerViewHolder;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set once from the layout and given the title in createViewHolder.
         */
        public final TextView header;

        public final TextView subHeader;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.header);
            subHeader = itemView.findViewById(R.id.sub_header);
        }
    }
}
