/*
 * Covers the sync between the local database and the server: a label shot offline is kept as
 * Offline and uploaded later by a worker, a vintage page pulls the vintage and the user's wine, a
 * label the server matches gets its vintage during the profile sync, and a review submits only the
 * taste bars that were set. Every test signs in as user 1 first, and queued work is drained
 * explicitly so server state can be read right after an action.
 */
package com.soltator.activities;

import static com.soltator.activities.ScanTestSupport.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.database.DatabaseHelper;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.profile.UserProfileActivity;
import com.soltator.workers.QueuedWork;
import com.squareup.picasso.PicassoProvider;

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
public class WineSyncAndOfflineLabelsTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void signIn() throws Exception {
        // Registers the image-loading content provider, which Robolectric does not start by
        // itself.
        Robolectric.setupContentProvider(PicassoProvider.class);
        QueuedWork.signIn("anna@users.example", "anna-secret", 1);
    }

    @Test
    public void aLabelShotOfflineIsUploadedOnceOnline() throws Exception {
        CameraStandIn.photo = photo("Hillside Cabernet Sauvignon");
        String online = CoreApplication.instance.getPreferences().getString("api_base_url", null);
        // Points the API at a local address that no request reaches, so the upload fails; the
        // earlier value is kept for restoring.
        CoreApplication.instance.getPreferences().edit().putString("api_base_url", "http://127.0.0.1:9/").commit();
        CaptureCameraActivity camera = Robolectric.buildActivity(CaptureCameraActivity.class, new Intent().putExtra("scan_mode", "label")).setup().get();
        camera.findViewById(R.id.shutter).performClick();
        QueuedWork.drainJobs();
        // The shutter still stores the scan locally, and it is the first row.
        LabelScan scan = DatabaseHelper.getLabelScanDao().loadAll().get(0);
        assertEquals(MatchStatus.Offline, scan.getMatch_status());
        // No label scan reached the server.
        assertEquals(0, server.server.db.table("label_scans").size());

        CoreApplication.instance.getPreferences().edit().putString("api_base_url", online).commit();
        // With the base URL restored, the offline-labels worker retries the upload; its queued
        // jobs are then drained.
        QueuedWork.run("CheckOfflineLabelsWorker");
        QueuedWork.drainJobs();
        // refresh reloads the entity from the database, so statuses the worker changed become
        // visible.
        scan.refresh();
        assertEquals(UploadStatus.Completed, scan.getUpload_status());
        assertEquals(MatchStatus.Matched, scan.getMatch_status());
        assertEquals(1, server.server.db.table("label_scans").size());
    }

    /** Anna's wine of the vintage on the server (with bottles kept) and here, known by its server id. */
    private UserVintage wine(long vintageId) {
        // Inserts a server row with cellar_count 2 for user 1 and takes its generated id; the
        // local row gets the same id, so the sync can pair them.
        long serverId = server.server.db.put("user_vintages", com.google.gson.JsonParser.parseString("{\"user_id\":1,\"vintage_id\":"
                + vintageId + ",\"cellar_count\":2}").getAsJsonObject()).get("id").getAsLong();
        UserVintage wine = new UserVintage();
        wine.setId(serverId);
        wine.setUser_id(1L);
        DatabaseHelper.getUserVintageDao().insert(wine);
        return wine;
    }

    @Test
    public void theVintagePagePullsTheVintageAndTheUsersWine() throws Exception {
        UserVintage wine = wine(4);
        // vintage_id is set after the insert and saved with update, which ties the local wine to
        // vintage 4.
        wine.vintage_id = 4L;
        wine.update();
        VintageDetailsActivity page = Robolectric.buildActivity(VintageDetailsActivity.class, new Intent().putExtra("VINTAGE_ID", 4L)).setup().get();
        // Waits up to 20 seconds for the page's sync thread to end.
        page.syncTask.join(20000);
        wine.refresh();
        // The local cellar_count of 2 can only have come from the server row.
        assertEquals(2, (int) wine.cellar_count);
        // The sync also stores winery 2 and the match data of vintage 4 locally.
        assertEquals("Domaine des Deux Clos", DatabaseHelper.getWineryDao().load(2L).getName());
        assertNotNull(DatabaseHelper.daoSession.getMatchPercentageDao().load(4L));
    }

    @Test
    public void aLabelTheServerMatchesBecomesItsWineOnceTheProfileSyncs() throws Exception {
        CameraStandIn.photo = photo("Hillside Cabernet Sauvignon 2018");
        Robolectric.buildActivity(CaptureCameraActivity.class, new Intent().putExtra("scan_mode", "label")).setup().get()
                .findViewById(R.id.shutter).performClick();
        QueuedWork.drainJobs();
        LabelScan scan = DatabaseHelper.getLabelScanDao().loadAll().get(0);
        assertEquals(MatchStatus.Matched, scan.getMatch_status());
        // Matching sets the status, but the vintage id stays empty until a later sync.
        assertNull(scan.getVintage_id());

        // the own profile's sync finds the match and pulls its vintage (VintageSyncTask)
        Robolectric.buildActivity(UserProfileActivity.class, new Intent().putExtra("arg_user_id", 1L)).setup();
        // Waits until the profile sync stores match data for vintage 1.
        ScanTestSupport.waitFor(() -> DatabaseHelper.daoSession.getMatchPercentageDao().load(1L) != null);
        scan.refresh();
        assertEquals(Long.valueOf(1), scan.getVintage_id());
        MyWineListActivity myWines = Robolectric.buildActivity(MyWineListActivity.class).setup().get();
        View row = MyWineListActivityTest.rowView(myWines.fragment.list, 0);
        assertEquals("Hillside Cabernet Sauvignon", ((TextView) row.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void theReviewSendsTheTasteCharacteristicsGiven() throws Exception {
        new app.labelscan.ui.VintageSyncTask(3, null).run();
        ReviewBaseActivity review = Robolectric.buildActivity(ReviewBaseActivity.class, new Intent().putExtra("VINTAGE_ID", 3L)).setup().get();
        // Bars 0 and 3 are set; the stored structure maps them to intensity and acidity, and the
        // untouched tannin bar is left out.
        review.tasteBars.get(0).setProgress(4);
        review.tasteBars.get(3).setProgress(2);
        // no rating yet: nothing is saved or sent
        review.findViewById(R.id.review_save).performClick();
        // Idles the main looper so the toast is posted before it is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(review.getString(R.string.choose_a_rating), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((android.widget.RatingBar) review.findViewById(R.id.review_rating)).setRating(4);
        review.findViewById(R.id.review_save).performClick();
        QueuedWork.drainJobs();
        // The taste worker's name ends with the wine's local id, so it is run by that name once
        // the save's jobs are drained.
        QueuedWork.run("SubmitTasteCharacteristicsWorker" + review.userVintage.getLocal_id());
        com.google.gson.JsonObject stored = server.server.db.first("user_vintages", x -> stubserver.Db.num(x, "user_id") == 1).getAsJsonObject("structure");
        assertEquals(4f, stored.get("intensity").getAsFloat(), 0);
        assertEquals(2f, stored.get("acidity").getAsFloat(), 0);
        assertEquals(false, stored.has("tannin"));
    }
}
