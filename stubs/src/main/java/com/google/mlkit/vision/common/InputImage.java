package com.google.mlkit.vision.common;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for ML Kit's input image (ML Kit is not served here): a picture file to read text from.
 */
public class InputImage {
    public final File file;

    private InputImage(File file) {
        this.file = file;
    }

    /** The picture of a file uri; IOException when there is no such file. */
    public static InputImage fromFilePath(Context context, Uri uri) throws IOException {
        File file = new File(uri.getPath());
        if (!file.isFile()) {
            throw new IOException("No picture at " + uri);
        }
        return new InputImage(file);
    }
}
