/*
 * Robolectric test of the profile tab for a guest, against the stub server. It leaves the showcase
 * through "try us out", then drains the queued adventure sync and expects the server's two
 * adventures. It opens the main activity's profile tab and checks the guest's onboarding checklist
 * and that no adventure is started. It then adds a started adventure row on the server and runs a
 * fresh sync, which the open profile picks up.
 */
package com.soltator.fragments;

import static app.account.flow.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import adventure.jobs.AdventureSyncJob;
import adventure.manager.AdventureHelper;

import com.google.gson.JsonParser;
import com.soltator.CoreApplication;
import com.soltator.activities.MainActivity;
import com.soltator.activities.OOTB2;
import com.soltator.workers.QueuedWork;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import soltator.web.app.R;
import stubserver.ServerRule;

/** A guest ("try us out") opens the profile tab: the onboarding sheet, the server's adventures synced, none started and then one. */
@RunWith(RobolectricTestRunner.class)
public class GuestProfileTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void aGuestsProfileTabShowsTheAdventureOnceStarted() throws Exception {
        // Registers Picasso's content provider, which Picasso uses to get its context in
        // Robolectric, so the screens can load images.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // A stored user id of 0 makes the showcase start with no signed-in user.
        CoreApplication.instance.getPreferences().edit().putLong("userId", 0L).commit();
        OOTB2 showcase = Robolectric.buildActivity(OOTB2.class).setup().get();
        // Moves to page 4 and idles so that page is laid out before its "try us out" text is
        // clicked.
        showcase.viewPager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        showcase.tryUsOutText.performClick();
        waitFor(showcase::isFinishing);
        // After the sync, the helper holds the two adventures the server has.
        QueuedWork.drainJobs(); // the adventure sync the guest's start queued
        assertEquals(2, AdventureHelper.getInstance().adventures.size());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The profile fragment is registered only after its tab is selected and the looper idles.
        main.tabLayout.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        ProfileFragment profile = (ProfileFragment) main.pagerAdapter.getRegisteredFragment(3);
        // A null loadTask means the profile's adventure load has finished, so the empty check is
        // not racing it.
        waitFor(() -> profile.adventureAdapter != null && profile.loadTask == null);
        assertTrue(profile.adventureAdapter.startedAdventures.isEmpty());
        // a guest is shown the onboarding sheet with its checklist
        ProfileOnboardingFragment onboarding = (ProfileOnboardingFragment) profile.getChildFragmentManager()
                .findFragmentById(R.id.onboarding_messages_fragment_container_view);
        // The onboarding checklist holds 5 tasks, and the drag handle shown with the sheet is
        // visible.
        waitFor(() -> onboarding.tasksAdapter != null && onboarding.tasksAdapter.items.size() == 5);
        assertEquals(View.VISIBLE, profile.dragHandleGroup.getVisibility());

        // the guest has started the first adventure on the server: the next sync shows it started
        server.server.db.put("user_adventures", JsonParser.parseString("{\"user_id\":" + CoreApplication.getUserId()
                + ",\"adventure_id\":1,\"progress\":{\"status\":\"STARTED\",\"completedChallenges\":[3]}}").getAsJsonObject());
        // The server row is keyed by the current user id, so a fresh sync job brings it in.
        // Draining runs that job before the wait.
        CoreApplication.jobManager.addJob(new AdventureSyncJob());
        QueuedWork.drainJobs();
        waitFor(() -> profile.adventureAdapter.startedAdventures.size() == 1);
        assertEquals(1L, (long) profile.adventureAdapter.startedAdventures.get(0).adventure.getId());
    }
}
