package app.ui.listeners;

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
        // Requests imageFile resized to 480 by 640, with the NO_CACHE policy.
        final b.q.a.z request = b.q.a.v_2.d().g(this.imageFile);
        request.c_3 = true;
        request.b_4.b(480, 640);
        request.a();
        request.m(b.q.a.s_2.NO_CACHE);
        // The listener hears onImageLoaded on both paths. On error the file is decoded directly at
        // the same 480 by 640 size.
        request.j(this.retakeFragment.imageView, new b.q.a.e() {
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
