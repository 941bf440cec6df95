/*
 * Opens the image picker once per fresh start and decodes the chosen image into a Bitmap. The
 * Bitmap is returned through UpdateUserPhotoWorker.encodeBitmap. A cancel, a missing URI, a failed
 * read or an image that cannot be decoded closes the screen without a result, so the caller sees
 * RESULT_CANCELED.
 */
package com.soltator.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.workers.UpdateUserPhotoWorker;

import java.io.IOException;
import java.io.InputStream;

/** Picks a picture for the profile; it comes back Base64-encoded as "RESULT_IMAGE". */
public class ImportProfilePictureActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Request code 1; the result handler does not check it.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                // decodeStream returns null for data it cannot decode, which falls through to the
                // no-result path.
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                bitmap = null;
            }
        }
        // A result is set only for a decoded image.
        if (bitmap != null) {
            setResult(RESULT_OK, new Intent().putExtra("RESULT_IMAGE", UpdateUserPhotoWorker.encodeBitmap(bitmap)));
        }
        finish();
    }
}
