package app.quadalio.util;

import android.net.Uri;

import com.soltator.CoreApplication;

import java.io.File;

/** Where the pictures taken here are kept: a label scan's picture is this URL plus its image id. */
public class ImageUrls {

    public static String getBaseUrl() {
        return Uri.fromFile(new File(CoreApplication.instance.getFilesDir(), "images")) + "/";
    }
}
