package app.quadalio;

import android.os.SystemClock;
import android.view.View;

/** A click listener that takes one tap per window: taps within the window after the last are dropped. */
public abstract class ThrottledClickListener implements View.OnClickListener {
    private final long windowMs;
    private long lastClick = -1;

    public ThrottledClickListener(long windowMs) {
        this.windowMs = windowMs;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick < 0 || now - lastClick >= windowMs) {
            lastClick = now;
            onThrottledClick(v);
        }
    }

    public abstract void onThrottledClick(View v);
}
