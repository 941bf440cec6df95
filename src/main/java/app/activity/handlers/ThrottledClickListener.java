package app.activity.handlers;

import android.view.View;

/** Passes clicks on to the listener, at most one in each window of the given milliseconds. */
public class ThrottledClickListener extends app.quadalio.ThrottledClickListener {
    public final View.OnClickListener listener;

    public ThrottledClickListener(View.OnClickListener listener, long window) {
        super(window);
        this.listener = listener;
    }

    @Override
    public void onThrottledClick(View v) {
        listener.onClick(v);
    }
}
