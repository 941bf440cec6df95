/*
 * Opens the system image picker once; after recreation the saved state is non-null, so it does not
 * open again. The chosen image is copied into the photo cache under a time-stamped name, and that
 * file is handed to the wine-list scan. Cancelling, an empty pick, a different mode or a failed
 * copy all simply close this screen.
 */
package com.soltator.camera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import b.app.camera.ImportMode;
import b.app.util.PhotoStorage;

import com.soltator.activities.ScanningWineListImageActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Without the camera, a picture is picked among the user's pictures instead: a wine list's
 * ("mode" WINE_LIST) goes on to its scan.
 */
public class ImportPictureActivity extends AppCompatActivity {
    /**
     * The request code checked when the picker returns.
     */
    public static final int PICK_PICTURE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this check, a rotation during the pick would open a second picker.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri picture = data == null ? null : data.getData();
        if (requestCode == PICK_PICTURE && resultCode == RESULT_OK && picture != null
                && getIntent().getSerializableExtra("mode") == ImportMode.WINE_LIST) {
            // The name is "import_" plus the current milliseconds and ".jpg". REPLACE_EXISTING
            // overwrites a file if two imports share a millisecond.
            File photo = new File(PhotoStorage.getCacheDirectoryPath(), "import_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(picture)) {
                Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
                // The File itself is passed as a Serializable extra.
                startActivity(new Intent(this, ScanningWineListImageActivity.class).putExtra("high_res_image", photo));
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
            }
        }
        // The screen closes in every case, including after launching the scan.
        finish();
    }
}
