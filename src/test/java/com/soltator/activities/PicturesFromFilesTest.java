/*
 * Robolectric tests that decode real photo files under native graphics and check the width of the
 * bitmap a screen ends up showing. Before each test, Picasso's content provider is set up and user
 * 1 is signed in on the stub server. One test scans a wine-list photo and opens the unmatched
 * preview from the scan's next intent. The other takes a compare-mode shot through the camera
 * screen and waits for the compare fragment to hold two items.
 */
package com.soltator.activities;

import static com.soltator.activities.ScanTestSupport.photo;
import static com.soltator.activities.ScanTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.soltator.CoreApplication;
import com.soltator.fragments.QuickCompareFragment;
import com.soltator.workers.QueuedWork;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import soltator.web.app.R;
import standin.CameraStandIn;
import stubserver.ServerRule;

/** Photos read from their files under native graphics, as the start command draws: a wine list's and a compared label's. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesFromFilesTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void signIn() throws Exception {
        // Setting up PicassoProvider gives Picasso its context before any screen loads an image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        QueuedWork.signIn("anna@users.example", "anna-secret", 1);
    }

    @Test
    public void aWineListPhotoWithNoWineShowsOnTheUnmatchedPreview() throws Exception {
        // ML Kit is switched off and a location is stored before the scan starts.
        CoreApplication.instance.getPreferences().edit().putBoolean("use_mlkit", false).putString("lat", "0.0").putString("lng", "0.0").commit();
        ScanningWineListImageActivity scan = ScanningWineListImageActivityTest.scan(photo("House red 12", "House white 11"));
        scan.useButton.performClick();
        Intent unmatched = ScanningWineListImageActivityTest.next(scan);
        UnmatchedMenuPreviewActivity preview = Robolectric.buildActivity(UnmatchedMenuPreviewActivity.class, unmatched).setup().get();
        assertEquals(900, ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.menu_image)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void theFirstPhotoOfAQuickCompareShowsAsItsShot() throws Exception {
        CameraStandIn.photo = photo("Hillside Cabernet Sauvignon");
        CaptureCameraActivity activity = CaptureCameraActivityTest.camera(new Intent().putExtra("scan_mode", "COMPARE"));
        QuickCompareFragment compare = activity.compareFragment;
        activity.findViewById(R.id.shutter).performClick();
        waitFor(() -> compare.adapter.getItemCount() == 2);
        // Queued jobs are drained before the shot view's bitmap is read.
        QueuedWork.drainJobs();
        assertEquals(900, ((BitmapDrawable) compare.shotView.getDrawable()).getBitmap().getWidth());
    }
}
