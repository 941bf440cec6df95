package app.core;

import android.os.SystemClock;
import android.view.View;

/** Takes one click per interval; the clicks within it after the first are dropped. */
public abstract class DebouncedClickListener implements View.OnClickListener {
    public final long interval;
    public long lastClick = -1L;

    public DebouncedClickListener(long interval) {
        this.interval = interval;
    }

    public abstract void onDebouncedClick(View view);

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick < 0 || now - lastClick >= interval) {
            lastClick = now;
            onDebouncedClick(view);
        }
    }
}
