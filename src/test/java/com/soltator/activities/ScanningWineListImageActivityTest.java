/*
 * Robolectric tests that run the wine-list scan screen from a generated photo through to the
 * screen it opens next, against a stub server. Before each test, a user is signed in and
 * preferences are set so that on-device recognition is off and the stored location is 0.0, 0.0.
 * `scan` builds the activity with the choreographer paused and runs exactly one frame so the
 * screen is laid out. `scanning` also blocks the job queue until Use has been tapped. `next` waits
 * until an activity has been started. The tests then check that intent's target class and extras,
 * and the rows the app wrote to the server's tables.
 */
package com.soltator.activities;

import static com.soltator.activities.ScanTestSupport.photo;
import static com.soltator.activities.ScanTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import app.jobs.SerialJob;

import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.soltator.CoreApplication;
import com.soltator.profile.UserProfileActivity;
import com.soltator.restmanager.jsonModels.MenuScanMatch;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.workers.QueuedWork;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import soltator.web.app.R;
import stubserver.Db;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ScanningWineListImageActivityTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own rule and stub
     * server. Tests both seed its db and read back what the app stored there.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void signIn() throws Exception {
        // Registers Picasso's content provider by hand so Picasso is set up before any screen here
        // loads an image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        QueuedWork.signIn("anna@users.example", "anna-secret", 1);
        // `commit` writes synchronously, so these values are in place before any activity reads
        // them. The 0.0 coordinates let the location test prove that a real fix overwrote them.
        CoreApplication.instance.getPreferences().edit().putBoolean("use_mlkit", false).putString("lat", "0.0").putString("lng", "0.0").commit();
    }

    /**
     * Frames wait for the looper's clock (one frame a step of it): unpaused, each frame asked for
     * moves the clock on and is due at once, so idling never ends while the list's smooth scroll
     * keeps asking for the next one. One frame lays the screen out.
     */
    static ScanningWineListImageActivity scan(File photo) {
        ShadowChoreographer.setPaused(true);
        // The photo `File` travels as the `high_res_image` extra. `setup()` runs the activity
        // through create, start and resume before the single frame is idled.
        ActivityController<ScanningWineListImageActivity> controller = Robolectric.buildActivity(ScanningWineListImageActivity.class,
                new Intent().putExtra("high_res_image", photo)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        return controller.get();
    }

    /** Taps Use before the scan is read: the job queue holds the photo's upload until the tap. */
    static ScanningWineListImageActivity scanning(File photo) {
        CountDownLatch tapped = new CountDownLatch(1);
        // This job only waits on the latch. A job queued after it, such as the photo's upload,
        // cannot run until the Use tap below has happened.
        CoreApplication.jobQueue.addJob(new SerialJob(0, "tap") {
            @Override
            public void run() throws InterruptedException {
                tapped.await();
            }
        });
        try {
            ScanningWineListImageActivity activity = scan(photo);
            activity.useButton.performClick();
            return activity;
        } finally {
            // The latch is released in `finally`, so the queue is freed even if building the
            // screen or the click throws; otherwise later jobs would hang behind it.
            tapped.countDown();
        }
    }

    /** The next screen the scan opens. */
    static Intent next(ScanningWineListImageActivity activity) throws InterruptedException {
        // `peek` leaves the started intent in place so `getNextStartedActivity` can take it.
        // `waitFor` fails the test if nothing is started within its bound.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void photoOfAWineListEndsOnTheWinesFoundOnIt() throws Exception {
        // The house line has no vintage name, so only the two named wines are expected as matches,
        // in the order they appear on the photo.
        ScanningWineListImageActivity activity = scan(photo("House white 12", "Hillside Cabernet Sauvignon 2019   48",
                "Bodegas Monte Alto Crianza 2020   39"));
        activity.useButton.performClick();

        Intent results = next(activity);
        assertEquals(WineListResultActivity.class.getName(), results.getComponent().getClassName());
        List<String> wines = new ArrayList<>();
        // The extra comes back as a list of `Parcelable`s, so each one is cast to the match type
        // to read its vintage name.
        for (Object match : results.getParcelableArrayListExtra("MenuScanMatches")) {
            wines.add(((MenuScanMatch<VintageBackend>) match).getVintage().getName());
        }
        assertEquals(List.of("Hillside Cabernet Sauvignon 2019", "Bodegas Monte Alto Crianza 2020"), wines);
        // Exactly one `menu_scans` row shows the photo was uploaded as a single scan.
        assertEquals(1, server.server.db.table("menu_scans").size());
    }

    @Test
    public void resultsListTheWinesAndOpenTheReviewersProfile() throws Exception {
        // Seeds one review tying vintage 2 to user 2. The reviewer tap checked below must carry
        // user id 2.
        JsonObject review = new JsonObject();
        review.addProperty("vintage_id", 2);
        review.addProperty("user_id", 2);
        review.addProperty("rating", 4.5);
        review.addProperty("note", "Dark fruit, long finish");
        server.server.db.put("reviews", review);
        ScanningWineListImageActivity scan = scan(photo("Hillside Cabernet Sauvignon 2019"));
        scan.useButton.performClick();

        WineListResultActivity activity = Robolectric.buildActivity(WineListResultActivity.class, next(scan)).setup().get();
        // Waiting for both one row and `loading` false means row 0 is bound with the review text
        // before it is read.
        waitFor(() -> activity.resultsView.getChildCount() == 1 && !activity.loading);
        View row = activity.resultsView.getChildAt(0);
        assertEquals("Dark fruit, long finish", ((android.widget.TextView) row.findViewById(R.id.review_text)).getText().toString());
        row.findViewById(R.id.reviewer).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The default of 0 makes a missing `arg_user_id` extra fail the check instead of passing
        // by accident.
        assertEquals(2L, profile.getLongExtra("arg_user_id", 0));
    }

    @Test
    public void aListWithoutKnownWinesEndsOnTheUnmatchedPreview() throws Exception {
        // Both lines are house wines with no vintage name, which should leave the scan without
        // matches.
        ScanningWineListImageActivity activity = scan(photo("House red 12", "House white 11"));
        activity.useButton.performClick();

        Intent unmatched = next(activity);
        assertEquals(UnmatchedMenuPreviewActivity.class.getName(), unmatched.getComponent().getClassName());
        // The table holds one scan, so its first row's id is the `menu_id` the unmatched screen
        // must receive.
        assertEquals(Db.num(server.server.db.table("menu_scans").values().iterator().next(), "id"), unmatched.getIntExtra("menu_id", 0));
    }

    @Test
    public void theSavePhotoSettingKeepsAScannedPhotoWhereStorageIsAllowed() throws Exception {
        // Both the `save_photo` preference and the granted storage permission are needed; the test
        // sets both before scanning.
        CoreApplication.instance.getPreferences().edit().putBoolean("save_photo", true).commit();
        shadowOf(CoreApplication.instance).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = photo("House red 12");
        // Once the next screen has started, the photo is expected under the app's external
        // pictures folder with the same temp file name.
        next(scanning(photo));
        assertTrue(new File(CoreApplication.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photo.getName()).exists());
    }

    @Test
    public void onTheDeviceAPhotoWithoutTextLoadsNoScan() throws Exception {
        CoreApplication.instance.getPreferences().edit().putBoolean("use_mlkit", true).commit();
        // With no lines, `photo` draws a plain white 900 by 120 picture (120 + 70 × 0 pixels
        // high), which holds no text.
        File blank = photo();
        ScanningWineListImageActivity activity = scan(blank);
        // The recognizer reads one picture at a time: once a second one is read, so is the first.
        Task<Text> second = TextRecognition.getClient().process(InputImage.fromFilePath(activity, Uri.fromFile(blank)));
        // After this second task has completed, the activity's own recognition of the same photo
        // has completed too.
        waitFor(second::isComplete);

        // No text means no capture starts and the menu scan keeps id -1.
        assertFalse(activity.captureStarted);
        assertEquals(-1, activity.menuScan.getId());
        activity.useButton.performClick();
        // Idling runs whatever the click posted, so the preview's visibility is settled before it
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.previewTextFlipper.getVisibility());
        // A null result shows that tapping Use on an empty scan opened no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nearbyPlacesNeedALocation() throws Exception {
        // No location permission has been granted yet, so the nearby-places prompt should ask for
        // location services.
        ScanningWineListImageActivity unlocated = scanning(photo("House red 12"));
        waitFor(() -> unlocated.getString(R.string.enable_location_services).equals(unlocated.nearbyPlacesPrompt.getText().toString()));

        // Grants fine location, enables GPS and feeds a fix to the shadow location manager before
        // a second scan is started.
        shadowOf(CoreApplication.instance).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) CoreApplication.instance.getSystemService(CoreApplication.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(55.674);
        here.setLongitude(12.565);
        shadowOf(locations).simulateLocation(here);
        ScanningWineListImageActivity located = scanning(photo("House red 12"));
        // Three nearby places, listed first by name, show the fix was used for the places lookup.
        waitFor(() -> located.placesAdapter.getCount() == 3);
        assertEquals("Bistro Rødvin", located.placesAdapter.getItem(0).getName());
        // The stored latitude has changed from the 0.0 set before the test to the fix's value,
        // stored as a string.
        assertEquals("55.674", CoreApplication.instance.getSharedPrefs().getString("lat", null));
    }
}
