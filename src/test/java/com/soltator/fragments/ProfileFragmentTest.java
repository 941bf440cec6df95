/*
 * Shared helpers and tests for the user profile screen. open builds a UserProfileActivity for a
 * user id and privacy flag and returns its ProfileFragment. row creates and binds a fresh view for
 * the first non-empty section of a given adapter type. text and shows read TextViews from those
 * views. downloaded and refreshed wait on the profile's wine data download and then reload it
 * through a ProfileRefreshEvent. ProfileBandsTest and ProfileStoriesAndCellarTest reuse these
 * static helpers. The tests cover the own profile, another user's profile, the onboarding sheet,
 * and when the wine data download starts again.
 */
package com.soltator.fragments;

import static app.account.flow.Waits.waitFor;
import com.soltator.marketsection.activities.OrderHistoryActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.adapters.StatisticsAdapter;
import app.database.DatabaseHelper;
import app.recycler.composite.RenderAdapter;
import app.ui.listeners.ProfileWineDataStarter;
import app.ui.onboarding.FreshInstallFlag;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonParser;
import com.soltator.CoreApplication;
import com.soltator.marketsection.activities.UserPreferenceActivity;
import com.soltator.activities.CellarListActivity;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.profile.UserProfileActivity;
import com.soltator.workers.QueuedWork;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import soltator.web.app.R;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    /**
     * The stub server that the API calls of the profile reach. addWine writes rows straight into
     * its db.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void pictures() {
        // Android starts the manifest's PicassoProvider, which gives Picasso.get() its context; Robolectric does not.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    /**
     * Runs the activity through create, start and resume with the user id and private flag as
     * extras. It returns the ProfileFragment the activity put in profile_container, before any of
     * its loads have finished.
     */
    static ProfileFragment open(long userId, boolean isPrivate) {
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class, new Intent()
                .putExtra("arg_user_id", userId).putExtra("ARG_USER_PRIVATE", isPrivate)).setup().get();
        return (ProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.profile_container);
    }

    /** The row of the profile's section of the type, as the section creates and binds it. */
    static View row(ProfileFragment fragment, Class<?> type) {
        // Walks the composite adapter's sections in order and skips empty ones, so position 0
        // always exists to bind.
        for (RenderAdapter section : fragment.concatAdapter.sections) {
            if (type.isInstance(section) && section.getItemCount() > 0) {
                // The holder is created with the recycler view as parent and bound, but never
                // attached, so the row reflects the section's data at this moment. The method
                // returns null until such a section has items, which lets waitFor poll it.
                RecyclerView.ViewHolder holder = section.createViewHolder(fragment.recyclerView);
                section.bindViewHolder(holder, 0);
                return holder.itemView;
            }
        }
        return null;
    }

    static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // A view that is GONE or INVISIBLE reads as null, so asserting null checks that a label is
        // hidden.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly. The loop's
     * instanceof test ends it at once for a view that is not a group.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores a user_vintages row and reads back the id the stub db assigned. With a non-null
     * rating it also stores a review linked through user_vintage_id. For example, addWine(1, 11,
     * 4.5f) with addWine(1, 14, null) gives two wines with one rating.
     */
    void addWine(long userId, long vintageId, Float rating) {
        long id = server.server.db.put("user_vintages", JsonParser.parseString("{\"user_id\":" + userId + ",\"vintage_id\":" + vintageId
                + ",\"created_at\":1700000000,\"scanned_at\":1700000000}").getAsJsonObject()).get("id").getAsLong();
        if (rating != null) {
            server.server.db.put("reviews", JsonParser.parseString("{\"user_vintage_id\":" + id + ",\"user_id\":" + userId
                    + ",\"vintage_id\":" + vintageId + ",\"rating\":" + rating + "}").getAsJsonObject());
        }
    }

    /** Waits for the profile's first wine data download, then lets the profile read its data again. */
    static void downloaded(ProfileFragment profile) throws InterruptedException {
        // The download counts as done once next_update_time_1 is above zero and the started flag
        // is false. The flag defaults to true, so a flag not yet written reads as still
        // downloading.
        waitFor(() -> CoreApplication.instance.getPreferences().getLong("next_update_time_1", 0) > 0
                && !CoreApplication.instance.getPreferences().getBoolean("DOWNLOADING_USER_WINE_DATA_STARTED", true));
        // Reloads after the download, since the profile may have read its data before the wines
        // were stored.
        refreshed(profile);
    }

    /** Lets the profile read its data again once it is not reading it, as on a ProfileRefreshEvent. */
    static void refreshed(ProfileFragment profile) throws InterruptedException {
        // Waits for any running load to end before posting, so the refresh event starts a new
        // read.
        waitFor(() -> profile.loadTask == null);
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.core.jobs.events.ProfileRefreshEvent());
        // Then waits until the adapter no longer shows a download and no load task is left.
        waitFor(() -> !profile.profileAdapter.downloadingUserData && profile.loadTask == null);
    }

    @Test
    public void ownProfileShowsTheUsersDataAndDownloadsTheirWines() throws Exception {
        QueuedWork.signIn("anna@users.example", "anna-secret", 1);
        // One rated and one unrated wine on the server, which gives the "2 wines · 1 ratings" line
        // asserted below.
        addWine(1, 11, 4.5f);
        addWine(1, 14, null);
        ProfileFragment profile = open(1, false);
        downloaded(profile);
        // Waits until the statistics row can be bound and the user's wine list has entries.
        waitFor(() -> row(profile, StatisticsAdapter.class) != null && profile.userQuadalio != null && !profile.userQuadalio.isEmpty());
        View header = row(profile, app.core.profile.ProfileAdapter.class);
        assertEquals("Anna", text(header, R.id.alias));
        // The downloading label is hidden once the download has finished.
        assertNull(text(header, R.id.downloading));
        // the download filled the catalogue and the user's wines
        assertEquals(5, DatabaseHelper.getGrapeDao().count());
        assertEquals(4, DatabaseHelper.getCountryDao().count());
        assertEquals(2, DatabaseHelper.getUserVintageDao().queryBuilder().where(UserVintageDao.Properties.User_id.eq(1L)).count());
        waitFor(() -> row(profile, app.core.adapters.WineCollectionAdapter.class) != null);
        assertEquals("2 wines · 1 ratings · 0 wishlisted", text(row(profile, app.core.adapters.WineCollectionAdapter.class), R.id.collection_counts));
        waitFor(() -> row(profile, app.ui.TasteProfileAdapter.class) != null);
        View taste = row(profile, app.ui.TasteProfileAdapter.class);
        assertEquals("Your taste profile", text(taste, R.id.heading));
        assertEquals(View.VISIBLE, taste.findViewById(R.id.regions).getVisibility());
        taste.findViewById(R.id.heading).performClick();
        // getNextStartedActivity consumes the recorded intent, so each later check sees only the
        // activity started by the next click.
        assertEquals(UserPreferenceActivity.class.getName(), shadowOf(profile.getActivity()).getNextStartedActivity().getComponent().getClassName());
        // the cellar opens from the list buttons
        header.findViewById(R.id.cellar_button).performClick();
        assertEquals(CellarListActivity.class.getName(), shadowOf(profile.getActivity()).getNextStartedActivity().getComponent().getClassName());
        header.findViewById(R.id.orders_button).performClick();
        assertEquals(OrderHistoryActivity.class.getName(), shadowOf(profile.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherUsersProfileShowsTheirsWhenTheyAllowIt() throws Exception {
        QueuedWork.signIn("anna@users.example", "anna-secret", 1);
        // Opened as private, Ben's profile shows the limited-access text somewhere in its root
        // view.
        ProfileFragment ben = open(2, true);
        waitFor(() -> shows(ben.rootView, "Access to this profile is limited"));
        assertEquals("This profile is private", text(row(ben, app.core.profile.ProfileAdapter.class), R.id.private_profile));
        // once Anna follows Ben, his profile and his own background show
        server.server.db.put("follows", JsonParser.parseString("{\"follower_id\":1,\"followee_id\":2,\"status\":\"following\"}").getAsJsonObject());
        // Reopened after the follows row is stored, with the private flag off, so Ben's alias is
        // shown.
        ProfileFragment followed = open(2, false);
        waitFor(() -> followed.user != null);
        assertEquals("Ben", text(row(followed, app.core.profile.ProfileAdapter.class), R.id.alias));
        // Ben's user record has a background, so the adapter marks one as available.
        assertTrue(followed.profileAdapter.backgroundImageAvailable);
        // Anna's background is the server's default one: no background
        QueuedWork.signIn("ben@users.example", "ben-secret", 2);
        // Now signed in as Ben, opening Anna's profile. Her server background is the default one,
        // so no background is set and the image view has no drawable.
        ProfileFragment anna = open(1, false);
        waitFor(() -> anna.user != null);
        assertEquals("Anna", text(row(anna, app.core.profile.ProfileAdapter.class), R.id.alias));
        assertFalse(anna.profileAdapter.backgroundImageAvailable);
        assertNull(anna.backgroundImage.getDrawable());
    }

    @Test
    public void theOnboardingSheetExpandsAndCollapses() throws Exception {
        // Only the user id is stored, with no sign-in, so user 3 reads as unregistered.
        CoreApplication.instance.getPreferences().edit().putLong("userId", 3).commit();
        // A static flag, reset in finally so later tests do not start as a fresh install.
        FreshInstallFlag.isFreshInstall = true;
        try {
            ProfileFragment profile = open(3, false);
            assertEquals(BottomSheetBehavior.STATE_COLLAPSED, profile.bottomSheetBehavior.getState());
            assertTrue(profile.getChildFragmentManager().findFragmentById(R.id.onboarding_messages_fragment_container_view) instanceof ProfileOnboardingFragment);
            // Each tap on the progress bar background toggles the sheet. Idling the looper for a
            // second lets the sheet settle before its state is read.
            profile.onboardingProgressBarBackground.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(BottomSheetBehavior.STATE_EXPANDED, profile.bottomSheetBehavior.getState());
            // The drag handle hides while the sheet is expanded and shows again when it collapses.
            assertEquals(View.GONE, profile.dragHandleGroup.getVisibility());
            profile.onboardingProgressBarBackground.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(BottomSheetBehavior.STATE_COLLAPSED, profile.bottomSheetBehavior.getState());
            assertEquals(View.VISIBLE, profile.dragHandleGroup.getVisibility());

            // a registered user is not shown the onboarding
            QueuedWork.signIn("anna@users.example", "anna-secret", 1);
            // profile_modified set to true, with the "display onboarding progress" key removed,
            // makes Anna a registered user, so no onboarding fragment is added and its group is
            // GONE.
            CoreApplication.instance.getPreferences().edit().putBoolean("profile_modified", true).remove("display onboarding progress").commit();
            ProfileFragment anna = open(1, false);
            assertNull(anna.getChildFragmentManager().findFragmentById(R.id.onboarding_messages_fragment_container_view));
            assertEquals(View.GONE, anna.onboardingGroup.getVisibility());
        } finally {
            FreshInstallFlag.isFreshInstall = false;
        }
    }

    @Test
    public void theWineDataDownloadStartsOnceAndAgainAfterAFailure() throws Exception {
        QueuedWork.signIn("anna@users.example", "anna-secret", 1);
        ProfileFragment profile = open(1, false);
        downloaded(profile);
        // a download is due only after the next update time
        new ProfileWineDataStarter(profile).run();
        assertFalse(CoreApplication.instance.getPreferences().getBoolean("DOWNLOADING_USER_WINE_DATA_STARTED", false));
        // a failed download (signed out) leaves no next update time, so it starts again
        CoreApplication.instance.getPreferences().edit().remove("next_update_time_1").commit();
        // Without the Authorization header the download request fails.
        app.account.auth.AuthHeaders.HEADERS.remove("Authorization");
        new ProfileWineDataStarter(profile).run();
        // The starter marks the download as started in the preferences and in the adapter.
        assertTrue(CoreApplication.instance.getPreferences().getBoolean("DOWNLOADING_USER_WINE_DATA_STARTED", false));
        assertTrue(profile.profileAdapter.downloadingUserData);
        // Runs the queued download job, then the main-thread work it posted.
        QueuedWork.drainJobs();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CoreApplication.instance.getPreferences().getBoolean("DOWNLOADING_USER_WINE_DATA_STARTED", false));
        // The failed download clears the started flag but writes no next update time, so the
        // starter will try again.
        assertEquals(0, CoreApplication.instance.getPreferences().getLong("next_update_time_1", 0));
        refreshed(profile);
        // After a reload the profile still has its user.
        assertNotNull(profile.user);
    }
}
