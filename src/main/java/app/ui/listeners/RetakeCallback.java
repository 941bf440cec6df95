/*
 * Picasso callback that reports to the retake image listener in the same way on success and on
 * error, so the listener learns that the load has ended either way.
 */
package app.ui.listeners;

import com.squareup.picasso.Callback;

import com.soltator.fragments.ScanningFragmentForRetake;

public class RetakeCallback implements Callback {
    public final ScanningFragmentForRetake.ImageLoadListener callback;

    public RetakeCallback(final ScanningFragmentForRetake scanningFragmentForRetake, final ScanningFragmentForRetake.ImageLoadListener callback) {
        this.callback = callback;
    }

    @Override
    public void onError(final Exception ex) {
        this.callback.onImageLoaded();
    }

    @Override
    public void onSuccess() {
        this.callback.onImageLoaded();
    }
}
