package wine.adventure.ui;

import android.view.View;

import com.soltator.wine_adventure.activities.QuizActivity;

/** The result page's button: a passed quiz goes back over the answers, a failed one starts over. */
public final class QuizAnswerClickListener implements View.OnClickListener {
    public final QuizChapterAdapter adapter;
    public final boolean passed;

    public QuizAnswerClickListener(QuizChapterAdapter adapter, boolean passed) {
        this.adapter = adapter;
        this.passed = passed;
    }

    @Override
    public void onClick(View view) {
        QuizActivity activity = (QuizActivity) adapter.callback;
        if (passed) {
            activity.pager.setCurrentItem(0);
        } else {
            activity.startOver();
        }
    }
}
