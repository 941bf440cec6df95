/*
 * Advances the main looper's clock to check what a chapter header's pending challenges animator
 * shows. Napa is checked after 2.1 s, and after a further 4.1 s the locked Sonoma chapter shows
 * its dependency explanation. With no @Before of its own, the test does the Picasso provider
 * setup, the sign-in as user 1 and the sync itself, through the helpers of AdventureScreensTest.
 */
package com.soltator.wine_adventure.activities;

import static com.soltator.wine_adventure.activities.AdventureScreensTest.chapter;
import static com.soltator.wine_adventure.activities.AdventureScreensTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.fragments.WineAdventureChapterFragment;
import com.soltator.workers.QueuedWork;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

/** A chapter's header flips through its pending challenges every 2 s while it shows. */
@RunWith(RobolectricTestRunner.class)
public class ChapterHeaderTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void theHeaderFlipsThroughThePendingChallengesOfAnOpenAndALockedChapter() throws Exception {
        // Gives Picasso its context, as AdventureScreensTest does in its @Before.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        QueuedWork.signIn("anna@users.example", "anna-secret", 1);
        AdventureScreensTest.sync();
        WineAdventureActivity activity = open(1);
        WineAdventureChapterFragment napa = chapter(activity, 0);
        // 2100 ms goes just past one 2 s flip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ViewAnimator pending = napa.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pending_challenges_animator);
        // After that flip, the header shows this pending challenge.
        assertEquals("Rate a Napa Cabernet", ((TextView) pending.getCurrentView()).getText().toString());
        // the locked chapter next to it flips too, with nothing pending to show
        activity.pager.setCurrentItem(1);
        WineAdventureChapterFragment sonoma = chapter(activity, 1);
        // 4100 ms covers two more 2 s flips. Only the visibility of the dependency explanation is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(android.view.View.VISIBLE, sonoma.recyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.dependency_explanation).getVisibility());
    }
}
