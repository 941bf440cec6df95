/*
 * Handles a tap on the next-challenge hint. It tracks an ADVENTURE_CHAPTER_ACTION event with
 * action next_chapter_hint, then posts a ChapterSelectedEvent on the default EventBus for
 * whichever subscribers handle chapter changes. It holds no view or context and needs only the
 * band and the target chapter.
 */
package adventure.binder;

import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.wine_adventure.models.NextChallengeHintBand;

import java.io.Serializable;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.events.chapter.ChapterSelectedEvent;
import org.greenrobot.eventbus.EventBus;

public final class NextChallengeHintClickListener implements View.OnClickListener {
    public final NextChallengeHintBand nextChallengeHintBand;
    public final Chapter               chapter;

    public NextChallengeHintClickListener(NextChallengeHintBand nextChallengeHintBand, Chapter chapter) {
        this.nextChallengeHintBand = nextChallengeHintBand;
        this.chapter = chapter;
    }

    @Override
    public final void onClick(View view) {
        NextChallengeHintBand nextChallengeHintBand = this.nextChallengeHintBand;
        Chapter chapter = this.chapter;
        // The chapter_id reported is the band's current chapter, not the chapter being moved to.
        Serializable[] properties = {"action", "next_chapter_hint", "adventure_id", nextChallengeHintBand.adventureId, "chapter_id", nextChallengeHintBand.currentChapter.id};
        CoreApplication.analyticsManager.track(AnalyticsEvents.TrackingEvent.ADVENTURE_CHAPTER_ACTION, properties);
        // The argument order is the current chapter's id, then the chosen chapter's id, then the
        // adventure id.
        EventBus.getDefault().post(new ChapterSelectedEvent(nextChallengeHintBand.currentChapter.id, chapter.id, nextChallengeHintBand.adventureId));
    }
}
