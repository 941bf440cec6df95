package app.activity.handlers;

import android.view.View;

import com.soltator.activities.FilterSelectActivity;

/** A tap outside the filter panel closes the filter screen. */
public class ClickableViewListener implements View.OnClickListener {
    public final FilterSelectActivity activity;

    public ClickableViewListener(FilterSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.supportFinishAfterTransition();
    }
}
