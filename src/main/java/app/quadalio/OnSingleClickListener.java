package app.quadalio;

import android.os.SystemClock;
import android.view.View;

/** A click listener that takes one click and ignores the taps that follow within a second. */
public abstract class OnSingleClickListener implements View.OnClickListener {
    private long lastClick = -1;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick < 0 || now - lastClick >= 1000) {
            lastClick = now;
            onSingleClick(v);
        }
    }
}
