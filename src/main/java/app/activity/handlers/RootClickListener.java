/*
 * Closes the match popup when its root view, the area around the popup, is tapped.
 */
package app.activity.handlers;

import android.view.View;

import com.soltator.activities.ExplainMatchForYouActivity;

/** A tap beside the popup closes it. */
public class RootClickListener implements View.OnClickListener {
    public final ExplainMatchForYouActivity activity;

    public RootClickListener(ExplainMatchForYouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Finishing after the transition lets any shared-element exit animation play before the
        // screen closes.
        activity.supportFinishAfterTransition();
    }
}
