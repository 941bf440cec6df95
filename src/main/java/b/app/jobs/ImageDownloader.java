package b.app.jobs;

import android.net.Uri;

import com.soltator.views.PicassoHelper;

/** Loads pictures ahead into the picture cache. */
public class ImageDownloader {

    public static void enqueue(Uri uri) {
        PicassoHelper.fetch(uri.toString());
    }
}
