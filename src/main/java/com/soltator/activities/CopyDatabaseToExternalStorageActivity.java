/*
 * Exports two app databases to external storage and then closes the screen. onCreate either copies
 * at once when write permission is already granted, or asks for it with request code 1.
 * onRequestPermissionsResult runs the copy only when the first result is a grant. copyDatabases
 * exports the two databases one after the other, so an IOException on the first one also skips the
 * second.
 */
package com.soltator.activities;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.database.DatabaseHelper;

import java.io.File;
import java.io.IOException;

public class CopyDatabaseToExternalStorageActivity extends Activity {
    public static String simpleClassName = CopyDatabaseToExternalStorageActivity.class.getSimpleName();

    public final void copyDatabases() {
        try {
            File productsDB = DatabaseHelper.exportDatabase(this, "soltator-db", "soltator.db");
            productsDB.getAbsolutePath();

            // Runs only if the first export returned without throwing.
            File jobManagerDB = DatabaseHelper.exportDatabase(this, "db_default_job_manager", "job_manager.db");
            jobManagerDB.getAbsolutePath();

            // Only reached when both exports succeed. On an IOException the activity reports the error and closes.
            finish();
        } catch (IOException e) {
            // The error is logged and shown as a long toast before the screen closes, so a failed
            // export never leaves the activity open.
            Log.e(simpleClassName, "Database export failed", e);
            Toast.makeText(this, "Database export failed", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            copyDatabases();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // An empty result array, which Android delivers when the request is interrupted, counts as
        // a denial. In that case nothing is copied here.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            copyDatabases();
        }
    }
}
