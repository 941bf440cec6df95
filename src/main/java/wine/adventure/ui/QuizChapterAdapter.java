/*
 * Shows a quiz as a list with one item per question followed by a single result item. A question
 * item shows its text, a QuizOptionAdapter for its options and the message of the currently
 * selected option. The result item compares the correct-answer count with the challenge's required
 * count, shows pass or fail texts and sends an analytics event at most once per outcome. Both
 * itemListener and callback are cast to QuizActivity, so both must be that activity.
 */
package wine.adventure.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.CommonHelpers;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.othermodels.Option;
import com.soltator.databasemanager.othermodels.Question;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.activities.QuizActivity;

import java.io.Serializable;

import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;

public class QuizChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final QuizOptionAdapter.OptionSelectionListener itemListener;
    public final QuizCallback callback;
    public final Question[] questions;
    public Context context;
    public final Challenge challenge;

    public interface QuizCallback {
    }

    public QuizChapterAdapter(Context context, Challenge challenge, Question[] questions, QuizCallback callback, QuizOptionAdapter.OptionSelectionListener listener) {
        this.context = context;
        this.challenge = challenge;
        this.questions = questions;
        this.callback = callback;
        this.itemListener = listener;
    }

    @Override
    public int getItemCount() {
        // The result item comes after the questions. For example, five questions give six items,
        // with the result at position 5.
        return (questions != null ? questions.length : 0) + 1; // +1 for the result
    }

    @Override
    public int getItemViewType(int position) {
        // Layout ids serve as view types, so onCreateViewHolder can inflate viewType directly.
        return position < questions.length ? R.layout.quiz_item_view : R.layout.quiz_complete_item_view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        if (position < questions.length) {
            QuizQuestionViewHolder holder = (QuizQuestionViewHolder) vh;
            Question question = questions[position];
            holder.questionView.setText(question.question);
            // A fresh option adapter is built on every bind for the question at this position.
            holder.optionsRecycler.setAdapter(new QuizOptionAdapter(question, itemListener));

            Option option = ((QuizActivity) itemListener).getSelectedOption(question);
            // The message is cleared first so that a recycled holder never keeps the previous
            // question's message when nothing is selected.
            holder.messageView.setText("");
            if (option != null) {
                holder.messageView.setText(option.message);
            }

        } else {
            QuizResultViewHolder holder = (QuizResultViewHolder) vh;
            int correctAnswersCount = ((QuizActivity) callback).getCorrectAnswersCount();
            // The quiz passes when the correct count reaches the required count. For example, 3 of
            // 5 with 3 required passes.
            boolean passed = correctAnswersCount >= challenge.answersRequired;
            if (passed) {
                holder.footerView.setText(R.string.check_your_answers);
                holder.headerView.setText(challenge.congratulateText);
                // getAndSet(true) returns the previous flag, so the pass event is sent only on the
                // first bind even though the result item can be rebound many times. The pass and
                // fail flags are separate, so each outcome can be logged once.
                if (!((QuizActivity) callback).passRecorded.getAndSet(true)) {
                    CoreApplication.instance.trackEvent(TrackingEvent.ADVENTURE_CHAPTER_ACTION, new Serializable[]{
                            "action", "pass_quiz",
                            "correct_answers_count", correctAnswersCount,
                            "adventure_id", ((QuizActivity) callback).adventureId,
                            "chapter_id", ((QuizActivity) callback).chapterId});
                }
            } else {
                holder.footerView.setText(R.string.start_over);
                holder.headerView.setText(context.getString(R.string.you_can_do_better));
                if (!((QuizActivity) callback).failRecorded.getAndSet(true)) {
                    CoreApplication.instance.trackEvent(TrackingEvent.ADVENTURE_CHAPTER_ACTION, new Serializable[]{
                            "action", "fail_quiz",
                            "correct_answers_count", correctAnswersCount,
                            "adventure_id", ((QuizActivity) callback).adventureId,
                            "chapter_id", ((QuizActivity) callback).chapterId});
                }
            }
            // The summary fills the x_out_of_y string with the correct count and the total number
            // of questions.
            holder.resultView.setText(context.getString(R.string.x_out_of_y, correctAnswersCount, questions.length));
            // The click listener receives the outcome, since the footer means "check your answers"
            // after a pass and "start over" after a fail.
            holder.footerView.setOnClickListener(new QuizAnswerClickListener(this, passed));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v = CommonHelpers.inflateView(parent, viewType, parent, false);
        if (R.layout.quiz_item_view == viewType) {
            vh = new QuizQuestionViewHolder(v);
        } else {
            vh = new QuizResultViewHolder(v);
        }
        return vh;
    }

    public static class QuizQuestionViewHolder extends RecyclerView.ViewHolder {

        public final TextView questionView;
        public final TextView messageView;
        public final RecyclerView optionsRecycler;

        public QuizQuestionViewHolder(View itemView) {
            super(itemView);
            questionView = itemView.findViewById(R.id.question);
            messageView = itemView.findViewById(R.id.message);
            optionsRecycler = itemView.findViewById(R.id.options_recycler_view);
        }
    }

    public static class QuizResultViewHolder extends RecyclerView.ViewHolder {

        public final TextView footerView;
        public final TextView headerView;
        public final TextView resultView;

        public QuizResultViewHolder(View itemView) {
            super(itemView);
            headerView = itemView.findViewById(R.id.header);
            resultView = itemView.findViewById(R.id.result);
            footerView = itemView.findViewById(R.id.footer);
        }
    }
}
