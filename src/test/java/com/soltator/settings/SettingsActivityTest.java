/*
 * Drives SettingsActivity under Robolectric against the stub server that ServerRule holds, and
 * checks that each settings entry reaches the server through its queued work or opens its screen.
 * Before each test, signIn signs in user 2 and stores a country, an email and a future update time
 * in the preferences. Activities are built through open or keep, so close can destroy every one of
 * them afterwards and clear the Authorization header and the sticky EventBus events that a test
 * may leave behind. Queued work runs only when a test hands its name to QueuedWork.run.
 */
package com.soltator.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import app.account.auth.AuthApi;
import app.account.auth.AuthHeaders;
import app.database.DatabaseHelper;
import app.quadalio.api.ApiClient;

import com.google.gson.JsonObject;
import com.soltator.CoreApplication;
import com.soltator.activities.CopyDatabaseToExternalStorageActivity;
import com.soltator.activities.MainActivity;
import com.soltator.activities.NewPasswordActivity;
import com.soltator.activities.OOTB2;
import com.soltator.activities.SecretTestActivity;
import com.soltator.activities.SplashActivity;
import com.soltator.activities.Wait;
import com.soltator.checkout.activities.CheckoutLandingpage;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.workers.ChangePasswordWorker;
import com.soltator.workers.QueuedWork;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import soltator.web.app.R;
import stubserver.ServerRule;

/** The settings: each entry through its worker or screen, with the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Tests seed and read the stub server's records through server.server.db, by table name and
     * id.
     */
    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * Holds every controller that keep registers, so close can destroy each activity a test built,
     * including those built outside open.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        // User id 2 is the record that later assertions read back from the stub database as
        // users/2.
        QueuedWork.signIn("ben@users.example", "ben-secret", 2);
        // The update time is in seconds, now + 3600, an hour ahead; the sign-out test checks that
        // it drops back to 0. The country and the email give the settings screen its starting
        // values, such as the deals email field.
        CoreApplication.instance.getPreferences().edit().putString("pref_key_country", "us").putString("prefs_email", "ben@users.example")
                .putLong("next_update_time_2", System.currentTimeMillis() / 1000 + 3600).commit();
    }

    @After
    public void close() {
        // Removing the header undoes the expired token that the notification test puts in, and
        // removing sticky events keeps one test's posts from reaching the next.
        opened.forEach(ActivityController::destroy);
        AuthHeaders.HEADERS.remove("Authorization");
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * setup takes the activity through its start-up lifecycle before it is registered for
     * teardown.
     */
    private SettingsActivity open() {
        return keep(Robolectric.buildActivity(SettingsActivity.class).setup());
    }

    /**
     * Returns the controller's activity after registering the controller for close.
     */
    private <T extends Activity> T keep(ActivityController<T> controller) {
        opened.add(controller);
        return controller.get();
    }

    /**
     * Idling the main looper first lets posted start requests run. If nothing was started,
     * getNextStartedActivity returns null and this throws NullPointerException rather than failing
     * an assertion.
     */
    private static String started(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aNotificationSettingIsSavedOnTheServerAndPutBackWhenRefused() throws Exception {
        SettingsActivity settings = open();
        settings.findViewById(R.id.settings_notify_email).performClick();
        // The work name joins the worker name and the preference key, so each switch has its own
        // named work.
        QueuedWork.run("SendNotificationsSettingsWorker" + SettingsBaseFragment.NOTIFY_EMAIL);
        JsonObject saved = server.server.db.get("users", 2).getAsJsonArray("notification_settings").get(0).getAsJsonObject();
        // Joining the two JSON values as "false true" checks both flags in one assertion.
        assertEquals("false true", saved.get("deliver_email") + " " + saved.get("deliver_device"));

        // refused (signed out on the server's side): the setting is put back
        AuthHeaders.HEADERS.put("Authorization", "Bearer expired");
        // With the expired token set, the tap still changes the preference at once, before any
        // work runs.
        settings.findViewById(R.id.settings_notify_device).performClick();
        // The default is true, so this passes only if false was actually written.
        assertFalse(CoreApplication.instance.getPreferences().getBoolean(SettingsBaseFragment.NOTIFY_DEVICE, true));
        QueuedWork.run("SendNotificationsSettingsWorker" + SettingsBaseFragment.NOTIFY_DEVICE);
        // The default is false, so only a stored true passes, which shows that the refused request
        // put the setting back.
        assertTrue(CoreApplication.instance.getPreferences().getBoolean(SettingsBaseFragment.NOTIFY_DEVICE, false));
        // The switch view is checked only after the main looper has been idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((android.widget.CompoundButton) settings.findViewById(R.id.settings_notify_device)).isChecked());
    }

    @Test
    public void dealsEmailsSubscribeTheTypedAddress() throws Exception {
        SettingsActivity settings = open();
        EditText email = settings.findViewById(R.id.settings_deals_email);
        // The field starts with the prefs_email stored in signIn.
        assertEquals("ben@users.example", email.getText().toString());
        email.setText("ben@users");
        settings.findViewById(R.id.settings_deals).performClick();
        // The incomplete address gets an error on the field, and the next line confirms that no
        // SubscribeDealsWorker was enqueued.
        assertNotNull(email.getError());
        assertTrue(WorkManager.getInstance(settings).getWorkInfosForUniqueWork("SubscribeDealsWorker").get().isEmpty());

        email.setText("Ben.Deals@users.example");
        settings.findViewById(R.id.settings_deals).performClick();
        QueuedWork.run("SubscribeDealsWorker");
        assertEquals("ben.deals@users.example", server.server.db.where("deal_subscriptions", x -> true).get(0).get("email").getAsString());
    }

    @Test
    public void changingThePasswordRefusesAShortOneAndSignsInWithTheNew() throws Exception {
        SettingsActivity settings = open();
        settings.findViewById(R.id.settings_password).performClick();
        // The started intent carries change_password, and the same intent is used to build the
        // new-password screen.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("change_password", false));
        NewPasswordActivity screen = keep(Robolectric.buildActivity(NewPasswordActivity.class, intent).setup());

        screen.field.setText("short");
        screen.findViewById(R.id.new_password_send).performClick();
        // Keeps the dialog that was showing before sending, so the wait below can tell the new
        // dialog from it.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // "short" has 5 characters, one fewer than the 6 the message asks for.
        runPasswordWork();
        // Polls until a different dialog from the one saved above is showing.
        Wait.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("A password has at least 6 characters", message.getText().toString());

        screen.field.setText("ben-new-secret");
        screen.findViewById(R.id.new_password_send).performClick();
        runPasswordWork();
        // Signs in against the stub server with the new password, and then reads the stored
        // _password back.
        assertTrue(AuthApi.loginWithPassword("ben@users.example", "ben-new-secret").isSuccessful());
        assertEquals("ben-new-secret", server.server.db.get("users", 2).get("_password").getAsString());
    }

    /**
     * Holds the ids of ChangePasswordWorker requests that runPasswordWork has already run. Each
     * call picks the first tagged request whose id is not in this set.
     */
    private static final java.util.Set<java.util.UUID> ran = new java.util.HashSet<>();

    /** Runs the queued ChangePasswordWorker request with its input, as WorkManager would (and takes it off the queue). */
    private static void runPasswordWork() throws Exception {
        // The implementation class gives access to the work database, from which the request's
        // input is read.
        WorkManagerImpl manager = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        // If every tagged request has already run, Optional.get throws NoSuchElementException.
        WorkInfo info = manager.getWorkInfosByTag(ChangePasswordWorker.class.getName()).get().stream()
                .filter(i -> !ran.contains(i.getId())).findFirst().get(); // whatever its state: WorkManager may have started it
        ran.add(info.getId());
        // Cancels every request with the tag and waits for the cancellation, so the request runs
        // only through the manual doWork below. Its input is still read from the work spec
        // afterwards.
        manager.cancelAllWorkByTag(ChangePasswordWorker.class.getName()).getResult().get();
        // Reads the spec on a separate single-thread executor, and the test blocks on get() until
        // the read is done.
        androidx.work.Data input = Executors.newSingleThreadExecutor().submit(() -> manager.getWorkDatabase().workSpecDao()
                .getWorkSpec(info.getId().toString()).input).get();
        // Builds the worker by hand with the saved input, a fresh id, no tags, run attempt 0 and
        // Runnable::run as its executor, then calls doWork on the calling thread.
        new ChangePasswordWorker(RuntimeEnvironment.getApplication(), new androidx.work.WorkerParameters(java.util.UUID.randomUUID(), input,
                java.util.Collections.emptyList(), new androidx.work.WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null)).doWork();
    }

    @Test
    public void removingThePhotoAndTheBackgroundClearsThemOnTheServerAndHere() throws Exception {
        // Gives user 2 an image field, so that its removal can be seen.
        server.server.db.get("users", 2).add("image", new JsonObject());
        // Stores a local background, so the test can check that the preference is cleared.
        CoreApplication.instance.getPreferences().edit().putString("preference_profile_background", "//images.example/users/backgrounds/ben.jpg").commit();
        SettingsActivity settings = open();
        settings.findViewById(R.id.settings_remove_photo).performClick();
        settings.findViewById(R.id.settings_remove_background).performClick();
        QueuedWork.run("DeleteUserPhotoWorker");
        QueuedWork.run("DeleteUserBackgroundImageWorker");

        JsonObject ben = server.server.db.get("users", 2);
        assertFalse(ben.has("image"));
        // The server record keeps a background_image, now pointing at the default file.
        assertEquals("//images.example/users/backgrounds/default_1.jpg", ben.getAsJsonObject("background_image").get("location").getAsString());
        assertNull(CoreApplication.instance.getPreferences().getString("preference_profile_background", null));
    }

    @Test
    public void aNewMarketRebuildsTheMainScreensTabsAndIsSavedForTheUser() throws Exception {
        // The show_settings extra makes MainActivity start settings. That started intent builds
        // the settings screen, so both activities are live together.
        MainActivity main = keep(Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("show_settings", true)).setup());
        shadowOf(Looper.getMainLooper()).idle();
        SettingsActivity settings = keep(Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup());
        // Keeps the first tab's fragment from before the change, to compare with the one that
        // follows.
        Fragment market = main.pagerAdapter.getRegisteredFragment(0);

        settings.findViewById(R.id.settings_country).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick("Denmark");
        assertEquals("dk", CoreApplication.instance.getPreferences().getString("pref_key_country", null));
        assertEquals("Country: Denmark", ((Button) settings.findViewById(R.id.settings_country)).getText().toString());
        // A new market enqueues the DownloadPriceAvailabilityWorker unique work.
        assertFalse(WorkManager.getInstance(main).getWorkInfosForUniqueWork("DownloadPriceAvailabilityWorker").get().isEmpty());
        // A different fragment at position 0 shows that the tabs were rebuilt.
        assertNotEquals(market, main.pagerAdapter.getRegisteredFragment(0));
        assertFalse(main.locationChanged);
        // The server update is not waited on by the screen, so the test polls for it.
        Wait.until(() -> "dk".equals(String.valueOf(server.server.db.get("users", 2).get("country").getAsString())));

        // back in the US, a state
        settings.findViewById(R.id.settings_country).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking the United States back makes the state entry available for the next pick.
        pick("United States");
        settings.findViewById(R.id.settings_state).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick("Texas");
        assertEquals("State: Texas", ((Button) settings.findViewById(R.id.settings_state)).getText().toString());
        // The has check guards against the state field being missing, since get then returns null
        // and getAsString would throw.
        Wait.until(() -> server.server.db.get("users", 2).has("state") && "Texas".equals(server.server.db.get("users", 2).get("state").getAsString()));
    }

    /** Taps the entry of the shown picker. */
    private static void pick(String name) {
        // Searches the latest dialog's window for its first ListView.
        ListView list = find((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared through String.valueOf, so they match by their toString text.
            if (name.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // Passes a null view and uses the position as the row id as well.
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test with the name of the entry that was not found.
        throw new AssertionError("No " + name);
    }

    /**
     * Searches depth-first in child order and returns the first ListView found, or null if the
     * tree has none.
     */
    private static ListView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            ListView list = child instanceof ListView ? (ListView) child : child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void signingOutEndsTheSessionSoTheLauncherAsksForASignIn() {
        // A local user row with id 2, so that sign-out can be seen emptying the user table.
        User user = new User();
        user.id = 2L;
        DatabaseHelper.getUserDao().insertOrReplace(user);
        SettingsActivity settings = open();
        settings.findViewById(R.id.settings_sign_out).performClick();

        // Sign-out starts an activity whose intent carries the logout extra, and that intent is
        // reused below to build MainActivity.
        Intent main = shadowOf(settings).getNextStartedActivity();
        assertTrue(main.getBooleanExtra("logout", false));
        assertEquals(0, CoreApplication.getUserId());
        assertNull(CoreApplication.getAccessToken());
        assertNull(CoreApplication.getRefreshToken());
        assertEquals(0, DatabaseHelper.getUserDao().count());
        // the same user's next sign-in downloads their wines again
        assertEquals(0, CoreApplication.instance.getPreferences().getLong("next_update_time_2", 0));
        // MainActivity is only created from the logout intent, yet it already starts OOTB2.
        assertEquals(OOTB2.class.getName(), started(keep(Robolectric.buildActivity(MainActivity.class, main).create())));
        assertEquals(OOTB2.class.getName(), started(keep(Robolectric.buildActivity(SplashActivity.class).setup())));
    }

    @Test
    public void theDeveloperPagesOpenFromTheSettingsOfAnAdminOnly() throws Exception {
        // With no roles stored, the first settings screen hides the export entry.
        assertEquals(View.GONE, open().findViewById(R.id.settings_export_db).getVisibility());
        // ben's roles, as a sign-in keeps them
        SettingsBaseFragment.setUserRoles(ApiClient.getInstance().getApi().getUserRoles(2).execute().body());
        SettingsActivity settings = open();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.settings_export_db).getVisibility());
        settings.findViewById(R.id.settings_export_db).performClick();
        assertEquals(CopyDatabaseToExternalStorageActivity.class.getName(), started(settings));
        settings.findViewById(R.id.settings_checkout_page).performClick();
        assertEquals(CheckoutLandingpage.class.getName(), started(settings));
        settings.findViewById(R.id.settings_secret).performClick();
        assertEquals(SecretTestActivity.class.getName(), started(settings));
    }
}
