/*
 * Picasso callback that reports the scan preview as ready when an image load ends. Success and
 * failure are reported the same way.
 */
package app.ui.listeners;

import com.squareup.picasso.Callback;

import com.soltator.fragments.ScanningFragment;

public class ImageLoadCallback implements Callback {
    public final ScanningFragment.PreviewCallback callback;


    public ImageLoadCallback(ScanningFragment fragment, ScanningFragment.PreviewCallback callback) {

        this.callback = callback;
    }

    /**
     * A failed load still signals readiness, so whatever waits on the preview can go on.
     */
    @Override public void onError(Exception exception) {
        callback.onPreviewReady();
    }

    @Override public void onSuccess() {
        callback.onPreviewReady();
    }
}
