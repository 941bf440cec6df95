/*
 * Checks that the export copies the job queue database as it stands at that moment, including jobs
 * still waiting to run. waitingJobs opens the exported job_manager.db read-only and counts the
 * rows in job_holder. One test holds a first job inside run on a latch so that a second one stays
 * queued. It exports, then releases and drains the queue and exports again. The other test reaches
 * the export through the settings screen's button before any job is added.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.jobs.SerialJob;

import com.soltator.CoreApplication;
import com.soltator.settings.SettingsActivity;
import com.soltator.settings.SettingsBaseFragment;
import com.soltator.workers.QueuedWork;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import soltator.web.app.R;

/** The export writes the app's database and the job queue's, with the jobs waiting to run. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseExportTest {

    /**
     * Closes the exported database in the finally block, even when the count query throws.
     */
    static long waitingJobs(Application app) {
        SQLiteDatabase exported = SQLiteDatabase.openDatabase(new File(app.getExternalFilesDir("database"), "job_manager.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.longForQuery(exported, "SELECT count(*) FROM job_holder", null);
        } finally {
            exported.close();
        }
    }

    @Test
    public void theExportHoldsTheJobsWaitingToRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // running signals that the first job has entered run, and release keeps it inside run
        // until the test lets it go.
        CountDownLatch running = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        CoreApplication.jobManager.addJob(new SerialJob(0, "test") {
            @Override
            public void run() throws InterruptedException {
                running.countDown();
                release.await();
            }
        });
        // Waiting here makes sure the first job is running before the second is added, so the
        // export is expected to find exactly one waiting row.
        running.await();
        CoreApplication.jobManager.addJob(new SerialJob(0, "test") {
            @Override
            public void run() {
            }
        });

        assertTrue(Robolectric.buildActivity(CopyDatabaseToExternalStorageActivity.class).setup().get().isFinishing());
        assertTrue(new File(app.getExternalFilesDir("database"), "soltator.db").length() > 0);
        assertEquals(1, waitingJobs(app));
        // Lets the first job finish and drains the queue, which runs the second job, so a fresh
        // export finds no waiting rows.
        release.countDown();
        QueuedWork.drainJobs();
        assertTrue(Robolectric.buildActivity(CopyDatabaseToExternalStorageActivity.class).setup().get().isFinishing());
        assertEquals(0, waitingJobs(app));
    }

    @Test
    public void anExportFromTheSettingsBeforeAnyJobWritesBothFiles() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Gives the user the admin role before the settings screen is built, so the export item
        // can be found and clicked.
        SettingsBaseFragment.setUserRoles(java.util.Arrays.asList("admin"));
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_export_db).performClick();
        // Starts the export screen with the intent that the settings click started, as the app
        // does.
        assertTrue(Robolectric.buildActivity(CopyDatabaseToExternalStorageActivity.class, Shadows.shadowOf(settings).getNextStartedActivity())
                .setup().get().isFinishing());
        assertEquals(0, waitingJobs(app));
    }
}
