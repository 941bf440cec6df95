/*
 * Runnable that loads a scanned image file into the scan screen's preview through Picasso. It
 * calls the preview callback once the image is shown, and also on failure or when the fragment is
 * detached.
 */
package app.ui.listeners;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import com.soltator.fragments.ScanningFragment;
import com.soltator.views.PicassoHelper;
import com.soltator.views.helpers.BitmapFromFile;

import java.io.File;

public class ScanImageLoader implements Runnable {
    public final ScanningFragment fragment;
    public final File imageFile;
    public final ScanningFragment.PreviewCallback callback;

    public ScanImageLoader(ScanningFragment fragment, File imageFile, ScanningFragment.PreviewCallback callback) {
        this.fragment = fragment;
        this.imageFile = imageFile;
        this.callback = callback;

    }

    @Override
    public void run() {
        // A null context means the fragment is not attached. In that case the load is skipped but
        // the callback still fires.
        if (fragment.getContext() != null) {
            RequestCreator request = Picasso.get().load(imageFile);
            request.noFade();
            // Scaled and center-cropped to 480 by 640, with rounded corners from a shared
            // transformation and no fade-in.
            request.resize(480, 640);
            request.centerCrop();
            Transformation transformation = PicassoHelper.transformationCornerRadiusFive;
            request.transform(transformation);
            // NO_CACHE keeps Picasso from reading this file from its memory cache or storing it
            // there, so a file with the same path is decoded again each time.
            request.memoryPolicy(MemoryPolicy.NO_CACHE);
            request
                            .into(fragment.previewImage ,new Callback() {
                                @Override
                                public void onSuccess() {
                                    callback.onPreviewReady();
                                }

                                @Override
                                public void onError(Exception exception) {
                                    // Falls back to decoding the file directly
                                    fragment.previewImage.setImageBitmap(BitmapFromFile.getBitmapFromFileScaled(imageFile, 480, 640));
                                    // The direct decode uses the same 480 by 640 size. The
                                    // callback fires whether or not that decode produced a bitmap.
                                    callback.onPreviewReady();
                                }
                            });
        }else {
            callback.onPreviewReady();
        }
    }
}
