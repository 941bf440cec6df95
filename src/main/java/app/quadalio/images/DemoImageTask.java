/*
 * Draws the demo wine list picture into the given file in the background, then calls the callback
 * on the main thread.
 */
package app.quadalio.images;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import app.quadalio.callbacks.TaskCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import soltator.web.app.R;

/** Writes the demo wine list picture into the file (once), then tells the callback. */
public class DemoImageTask extends AsyncTask<File, Void, Boolean> {
    public final Activity activity;
    public final TaskCallback callback;

    public DemoImageTask(Activity activity, TaskCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(File... files) {
        // A file that already exists counts as success, so the callback still runs without
        // rewriting it.
        if (files[0].exists()) {
            return true;
        }
        Drawable demo = activity.getDrawable(R.drawable.demo_wine_list);
        // The drawable is drawn at a fixed 600x900 size, whatever its own size.
        Bitmap bitmap = Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888);
        demo.setBounds(0, 0, 600, 900);
        demo.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(files[0])) {
            // The result is whatever compress reports; a write error is logged and counts as
            // failure.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.w("DemoImageTask", "demo picture not written", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean written) {
        // The callback is skipped after a failure or once the activity is finishing.
        if (written && !activity.isFinishing()) {
            callback.onDone();
        }
    }
}
