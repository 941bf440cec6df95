package app.quadalio;

import android.view.View;

/** A click listener that takes one click and ignores the taps that follow within a second. */
public abstract class OnSingleClickListener extends ThrottledClickListener {

    public OnSingleClickListener() {
        super(1000);
    }

    public abstract void onSingleClick(View v);

    @Override
    public final void onThrottledClick(View v) {
        onSingleClick(v);
    }
}
