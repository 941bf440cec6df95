package com.soltator.activities;

import static com.soltator.activities.ScanTestSupport.photo;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.database.DatabaseHelper;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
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
        Robolectric.setupContentProvider(PicassoProvider.class);
        QueuedWork.signIn("anna@users.example", "anna-secret", 1);
    }

    @Test
    public void aLabelShotOfflineIsUploadedOnceOnline() throws Exception {
        CameraStandIn.photo = photo("Hillside Cabernet Sauvignon");
        String online = CoreApplication.instance.getPreferences().getString("api_base_url", null);
        CoreApplication.instance.getPreferences().edit().putString("api_base_url", "http://127.0.0.1:9/").commit();
        CaptureCameraActivity camera = Robolectric.buildActivity(CaptureCameraActivity.class, new Intent().putExtra("scan_mode", "label")).setup().get();
        camera.findViewById(R.id.shutter).performClick();
        QueuedWork.drainJobs();
        LabelScan scan = DatabaseHelper.getLabelScanDao().loadAll().get(0);
        assertEquals(MatchStatus.Offline, scan.getMatch_status());
        assertEquals(0, server.server.db.table("label_scans").size());

        CoreApplication.instance.getPreferences().edit().putString("api_base_url", online).commit();
        QueuedWork.run("CheckOfflineLabelsWorker");
        QueuedWork.drainJobs();
        scan.refresh();
        assertEquals(UploadStatus.Completed, scan.getUpload_status());
        assertEquals(MatchStatus.None, scan.getMatch_status());
        assertEquals(1, server.server.db.table("label_scans").size());
    }
}
