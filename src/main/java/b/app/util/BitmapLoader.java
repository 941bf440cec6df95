package b.app.util;

import android.content.Context;
import android.graphics.Bitmap;

/** A picture to load at a width (pixels), with its placeholder; cancel() stops waiting for it. */
public class BitmapLoader {
    public static final String TAG = BitmapLoader.class.getSimpleName();

    public final Context context;
    public final int placeholder;
    public int width;
    public Bitmap bitmap;
    public boolean cancelled;

    public BitmapLoader(Context context, int placeholder) {
        this.context = context;
        this.placeholder = placeholder;
    }

    public void cancel() {
        cancelled = true;
    }
}
