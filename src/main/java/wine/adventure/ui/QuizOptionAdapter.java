/*
 * Lists the options of one quiz question as text rows. Tapping a row calls the listener with the
 * question and that option, and the caller decides what happens next.
 */
package wine.adventure.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.CommonHelpers;

import com.soltator.databasemanager.othermodels.Option;
import com.soltator.databasemanager.othermodels.Question;
import com.soltator.wine_adventure.R;

/** The answers of one quiz question; picking one tells the listener. */
public class QuizOptionAdapter extends RecyclerView.Adapter<QuizOptionAdapter.OptionViewHolder> {

    /**
     * Also receives the question, so one listener can serve the adapters of several questions.
     */
    public interface OptionSelectionListener {
        void onOptionSelected(Question question, Option option);
    }

    public final Question question;
    public final OptionSelectionListener listener;

    public QuizOptionAdapter(Question question, OptionSelectionListener listener) {
        this.question = question;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A question with a null options array gives an empty list instead of a crash.
        return question.options != null ? question.options.length : 0;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionViewHolder(CommonHelpers.inflateView(parent, R.layout.quiz_option_item, parent, false));
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        // Row positions map one to one onto the options array, in array order.
        Option option = question.options[position];
        holder.text.setText(option.text);
        // Set on every bind, so a recycled row reports its new option rather than the one it
        // showed before.
        holder.text.setOnClickListener(v -> listener.onOptionSelected(question, option));
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public OptionViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.option);
        }
    }
}
