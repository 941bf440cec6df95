/*
 * Runs the database export screen once under Robolectric and checks what it writes to the app's
 * external "database" folder. The folder should hold a copy of the main database that is as long
 * as the source and still has the USER_VINTAGE table, plus a job queue file. The screen should
 * then be finishing.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CopyDatabaseToExternalStorageActivityTest {

    @Test
    public void exportsTheDatabasesUnderTheExternalFilesFolderAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Creates the job queue's database before the screen starts, so a job queue database
        // exists when the export runs.
        app.openOrCreateDatabase("db_default_job_manager", 0, null).close();

        CopyDatabaseToExternalStorageActivity activity = Robolectric.buildActivity(CopyDatabaseToExternalStorageActivity.class).setup().get();

        File copy = new File(app.getExternalFilesDir("database"), "soltator.db");
        // The copy is named soltator.db while its source is soltator-db, so equal byte lengths are
        // the check that the whole file came across.
        assertEquals(app.getDatabasePath("soltator-db").length(), copy.length());
        SQLiteDatabase exported = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Counting sqlite_master rows named USER_VINTAGE shows that the copy opens as a working
        // database with the app's schema, not just a file of the right size.
        assertEquals(1, DatabaseUtils.longForQuery(exported, "SELECT count(*) FROM sqlite_master WHERE name = 'USER_VINTAGE'", null));
        exported.close();
        assertTrue(new File(app.getExternalFilesDir("database"), "job_manager.db").exists());
        // The export runs during setup and ends the screen by itself, with no user action.
        assertTrue(activity.isFinishing());
    }
}
