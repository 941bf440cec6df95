package app.ui.listeners;

import com.soltator.fragments.ScanningFragment;
import com.soltator.views.PicassoHelper;
import com.soltator.views.helpers.BitmapFromFile;

import java.io.File;

/**
 * Loads a scanned image file into the preview, and calls onPreviewReady on every path.
 */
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
        if (fragment.getContext() != null) {
            b.q.a.z request = b.q.a.v_2.d().g(imageFile);
            request.c_3 = true;
            request.b_4.b(480, 640);
            request.a();
            b.q.a.g0 transformation = PicassoHelper.transformationCornerRadiusFive;
            request.b_4.c(transformation);
            request.m(b.q.a.s_2.NO_CACHE);
            request
                            .j(fragment.previewImage ,new b.q.a.e() {
                                @Override
                                public void onSuccess() {
                                    callback.onPreviewReady();
                                }

                                // Decodes at the same 480 by 640 bounds as the request, without
                                // the rounded corners.
                                @Override
                                public void onError(Exception exception) {
                                    // Falls back to decoding the file directly
                                    fragment.previewImage.setImageBitmap(BitmapFromFile.getBitmapFromFileScaled(imageFile, 480, 640));
                                    callback.onPreviewReady();
                                }
                            });
        }else {
            // Without a context nothing is loaded, but the caller is still released.
            callback.onPreviewReady();
        }
    }
}
