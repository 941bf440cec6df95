package app.activity.handlers;

import android.os.SystemClock;
import android.view.View;

/** Passes clicks on to the listener, at most one in each window of the given milliseconds. */
public class ThrottledClickListener implements View.OnClickListener {
    public final View.OnClickListener listener;
    public final long window;
    private long lastClick = -1;

    public ThrottledClickListener(View.OnClickListener listener, long window) {
        this.listener = listener;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick < 0 || now - lastClick >= window) {
            lastClick = now;
            listener.onClick(v);
        }
    }
}
