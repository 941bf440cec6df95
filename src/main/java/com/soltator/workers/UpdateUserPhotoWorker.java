package com.soltator.workers;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/** The user's new photo, made ready for the account's settings call. */
public class UpdateUserPhotoWorker {

    /** The picture as a JPEG, Base64-encoded. */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
    }
}
