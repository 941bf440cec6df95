/*
 * Loads the retake image file into the fragment's image view with Picasso at 480 by 640,
 * center-cropped and without fading, and notifies the listener once an image is set. When Picasso
 * fails, the file is decoded at the same size and shown instead before the listener is told.
 */
package app.ui.listeners;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.soltator.fragments.ScanningFragmentForRetake;
import com.soltator.views.helpers.BitmapFromFile;

import java.io.File;

public class RetakeImageLoader implements Runnable {
    public final ScanningFragmentForRetake.ImageLoadListener callback;
    public final File imageFile;
    public final ScanningFragmentForRetake retakeFragment;

    public RetakeImageLoader(final ScanningFragmentForRetake retakeFragment, final File imageFile, final ScanningFragmentForRetake.ImageLoadListener callback) {
        this.retakeFragment = retakeFragment;
        this.imageFile = imageFile;
        this.callback = callback;
    }

    @Override
    public void run() {
        final RequestCreator request = Picasso.get().load(this.imageFile);
        request.noFade();
        // Picasso's centerCrop needs a target size, so this resize must stay in the request before
        // it is sent.
        request.resize(480, 640);
        request.centerCrop();
        // Skipping the memory cache makes each run read the file again, so a new picture written
        // to the same file is shown instead of an earlier one.
        request.memoryPolicy(MemoryPolicy.NO_CACHE);
        request.into(this.retakeFragment.imageView, new Callback() {
            @Override
            public void onError(final Exception ex) {
                // Fall back to decoding the file directly.
                RetakeImageLoader.this.retakeFragment.imageView.setImageBitmap(BitmapFromFile.getBitmapFromFileScaled(RetakeImageLoader.this.imageFile, 480, 640));
                RetakeImageLoader.this.callback.onImageLoaded();
            }

            @Override
            public void onSuccess() {
                RetakeImageLoader.this.callback.onImageLoaded();
            }
        });
    }
}
