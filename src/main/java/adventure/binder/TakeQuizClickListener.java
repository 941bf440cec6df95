/*
 * Starts QuizActivity from the quiz binder's context when the take-quiz band is tapped, passing
 * the adventure id, the challenge and the chapter id as extras. It then tracks an
 * ADVENTURE_CHAPTER_ACTION event with action take_quiz.
 */
package adventure.binder;

import android.content.Intent;
import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.wine_adventure.activities.QuizActivity;
import com.soltator.wine_adventure.models.TakeQuizBand;

import java.io.Serializable;

import app.quadalio.analytics.AnalyticsEvents;

public final class TakeQuizClickListener implements View.OnClickListener {
    public final QuizBinder quizBinder;
    public final TakeQuizBand takeQuizBand;

    public TakeQuizClickListener(QuizBinder quizBinder, TakeQuizBand takeQuizBand) {
        this.quizBinder = quizBinder;
        this.takeQuizBand = takeQuizBand;
    }

    @Override
    public final void onClick(View view) {
        QuizBinder quizBinder = this.quizBinder;
        TakeQuizBand takeQuizBand = this.takeQuizBand;
        Intent intent = new Intent(quizBinder.context, QuizActivity.class);
        // The extra keys are plain strings that must match the keys QuizActivity reads. The
        // challenge must be of a type that putExtra accepts.
        intent.putExtra("ARG_ADVENTURE_ID", takeQuizBand.adventureId);
        intent.putExtra("ARG_CHALLENGE", takeQuizBand.challenge);
        intent.putExtra("ARG_CHAPTER_ID", takeQuizBand.chapterId);
        quizBinder.context.startActivity(intent);
        // Tracking runs after startActivity, so if starting the activity throws, no event is sent.
        Serializable[] properties = {"action", "take_quiz", "adventure_id", takeQuizBand.adventureId, "chapter_id", takeQuizBand.chapterId};
        CoreApplication.analyticsManager.track(AnalyticsEvents.TrackingEvent.ADVENTURE_CHAPTER_ACTION, properties);
    }
}
