/*
 * Robolectric tests of the camera screen in label and compare modes. A shot is taken with the
 * shutter, the queued scan jobs are drained, and the outcome is checked in the local database, the
 * server rule's tables and the screens. Before each test the Picasso content provider is set up,
 * user 1 signs in, and the camera returns a labelled photo. One test swaps in a photo with no text
 * to get a not-a-wine result, then retakes it from the label page. menu and list pick an entry
 * from a row's popup menu by finding the ListView inside the popup.
 */
package com.soltator.activities;

import static com.soltator.activities.ScanTestSupport.photo;
import static com.soltator.activities.ScanTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;
import app.quadalio.helpers.ImageUriResolver;


import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.fragments.QuickCompareFragment;
import com.soltator.fragments.ScanningFragment;
import com.soltator.winedetails.NonVintageLabelActivity;
import com.soltator.workers.QueuedWork;
import com.squareup.picasso.PicassoProvider;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import soltator.web.app.R;
import standin.CameraStandIn;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class CaptureCameraActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void signIn() throws Exception {
        // Registers Picasso's content provider, which Picasso uses to get its context when the
        // preview image loads.
        Robolectric.setupContentProvider(PicassoProvider.class);
        QueuedWork.signIn("anna@users.example", "anna-secret", 1);
        CameraStandIn.photo = photo("Hillside Cabernet Sauvignon");
    }

    static CaptureCameraActivity camera(Intent intent) {
        return Robolectric.buildActivity(CaptureCameraActivity.class, intent).setup().get();
    }

    @Test
    public void aLabelShotIsSentAndShownAsInMyWines() throws Exception {
        // scan_mode label puts the screen into single label scanning.
        CaptureCameraActivity activity = camera(new Intent().putExtra("scan_mode", "label"));
        activity.findViewById(R.id.shutter).performClick();
        ScanningFragment scanning = (ScanningFragment) activity.getSupportFragmentManager().findFragmentById(R.id.scan_container);
        // Drains queued jobs so the upload and match finish before the fragment is checked.
        QueuedWork.drainJobs();

        // the preview's picture loads, then the scan's wait ends
        waitFor(() -> scanning.flipper.getDisplayedChild() == 1);
        // Once the flipper shows its second child, the status reads completed, the label scan is
        // marked Completed, and the server holds exactly one label scan.
        assertEquals(activity.getString(R.string.label_scan_completed), scanning.statusText.getText().toString());
        assertEquals(UploadStatus.Completed, scanning.userVintage.getLabelScan().getUpload_status());
        assertEquals(1, server.server.db.table("label_scans").size());
        // Scan again removes the scanning fragment from its container.
        scanning.getView().findViewById(R.id.scan_again).performClick();
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.scan_container));
    }

    @Test
    public void aPhotoOfNoWineIsRetakenFromItsLabelPage() throws Exception {
        CameraStandIn.photo = photo(); // no text on it: no wine
        camera(new Intent().putExtra("scan_mode", "label")).findViewById(R.id.shutter).performClick();
        QueuedWork.drainJobs();
        // The only local label scan is taken, and the photo with no text has been matched as
        // NotWine.
        LabelScan labelScan = DatabaseHelper.getLabelScanDao().loadAll().get(0);
        assertEquals(MatchStatus.NotWine, labelScan.getMatch_status());
        UserVintage wine = DatabaseHelper.getUserVintageDao().load(labelScan.getUser_vintage_id());
        // My wines shows it as no wine; its row opens the label's page
        MyWineListActivity myWines = Robolectric.buildActivity(MyWineListActivity.class).setup().get();
        View row = MyWineListActivityTest.rowView(myWines.fragment.list, 0);
        assertEquals(myWines.getString(R.string.not_a_wine), ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.performClick();
        // Camera permission is granted before the label page opens and its retake is used.
        shadowOf(CoreApplication.instance).grantPermissions(Manifest.permission.CAMERA);
        NonVintageLabelActivity page = Robolectric.buildActivity(NonVintageLabelActivity.class, shadowOf(myWines).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.retake).performClick();

        // Retake starts the camera for result, and that intent is opened as
        // CaptureCameraActivityForRetake.
        Intent retake = shadowOf(page).getNextStartedActivityForResult().intent;
        CaptureCameraActivity activity = Robolectric.buildActivity(CaptureCameraActivityForRetake.class, retake).setup().get();
        // The retake control is pressed first, then a photo of the wine's label is shot, and
        // use_photo only becomes enabled once that shot is ready.
        activity.findViewById(R.id.retake_photo).performClick();
        CameraStandIn.photo = photo("Hillside Cabernet Sauvignon");
        activity.findViewById(R.id.shutter).performClick();
        waitFor(() -> activity.findViewById(R.id.use_photo).isEnabled());
        activity.findViewById(R.id.use_photo).performClick();
        QueuedWork.drainJobs();

        // The retake returns RESULT_OK, and the same label scan, reloaded, is now Matched and
        // Completed and still linked to the same local user wine.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        labelScan.refresh();
        assertEquals(MatchStatus.Matched, labelScan.getMatch_status());
        assertEquals(UploadStatus.Completed, labelScan.getUpload_status());
        assertEquals(wine.getLocal_id(), labelScan.getUser_vintage_id());
        // the server read the new photo: the same user wine, now of the wine's latest vintage
        wine.refresh();
        assertEquals(2, server.server.db.get("user_vintages", wine.getId()).get("vintage_id").getAsInt());
    }

    @Test
    public void comparedLabelsAreAddedEditedAndRemoved() throws Exception {
        // COMPARE mode keeps each shot in the compare fragment's list. The adapter holds one more
        // item than the count text, so 2 items read as 1 label and 3 items as 2 labels.
        CaptureCameraActivity activity = camera(new Intent().putExtra("scan_mode", "COMPARE"));
        QuickCompareFragment compare = activity.compareFragment;
        activity.findViewById(R.id.shutter).performClick();
        waitFor(() -> compare.adapter.getItemCount() == 2);
        assertEquals("1 label to compare", activity.compareCount.getText().toString());
        activity.findViewById(R.id.shutter).performClick();
        waitFor(() -> compare.adapter.getItemCount() == 3);
        assertEquals("2 labels to compare", activity.compareCount.getText().toString());
        // Jobs are drained and the looper idled so the first row shows the sent status.
        QueuedWork.drainJobs();
        shadowOf(Looper.getMainLooper()).idle();
        QuickCompare item = compare.adapter.getItem(0);
        RecyclerView.ViewHolder row = compare.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals(activity.getString(R.string.compare_sent), ((TextView) row.itemView.findViewById(R.id.compare_name)).getText().toString());

        // Add creates a user wine for the compared label, found through the item's user_vintage_id
        // after refresh.
        menu(compare, R.id.action_add);
        item.refresh();
        assertNotNull(DatabaseHelper.getUserVintageDao().load(item.getUser_vintage_id()));
        // A label's wine or year is changed once it is matched.
        LabelScan matched = item.getLabelScan();
        // The match status is set on the local row and saved, so the edit entry opens the change
        // dialog.
        matched.match_status = MatchStatus.Matched;
        matched.update();
        menu(compare, R.id.action_edit);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ChangeWineOrYearDialog"));
        // Remove deletes one compare row, leaving one in the DAO, two adapter items and a count
        // text of one label.
        menu(compare, R.id.action_remove);
        assertEquals(1, DatabaseHelper.getQuickCompareDao().count());
        assertEquals(2, compare.adapter.getItemCount());
        assertEquals("1 label to compare", activity.compareCount.getText().toString());
    }

    /** Picks the item of the first row's action menu (the list of the popup it shows). */
    static void menu(QuickCompareFragment compare, int item) {
        compare.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.compare_actions).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup's content view is searched for its ListView. Its entries are MenuItems, and
        // the one with a matching id is clicked through performItemClick using a view from the
        // adapter.
        ListView list = list(shadowOf(CoreApplication.instance).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == item) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // Idles again so the picked action has finished before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first ListView at or under the view, or null. For a view
     * that is not a ViewGroup the loop never runs.
     */
    static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
