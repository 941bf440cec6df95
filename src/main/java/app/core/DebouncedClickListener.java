package app.core;

import android.view.View;

import app.quadalio.ThrottledClickListener;

/** Takes one click per interval; the clicks within it after the first are dropped. */
public abstract class DebouncedClickListener extends ThrottledClickListener {

    public DebouncedClickListener(long interval) {
        super(interval);
    }

    public abstract void onDebouncedClick(View view);

    @Override
    public void onThrottledClick(View view) {
        onDebouncedClick(view);
    }
}
