/*
 * Closes the mixed case screen on click through supportFinishAfterTransition, so any return
 * transition plays before the activity finishes.
 */
package app.market.listeners;

import android.view.View;

import com.soltator.marketsection.activities.MixedCaseActivity;

public final class MixedCaseCloseClickListener implements View.OnClickListener {
    public final MixedCaseActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.supportFinishAfterTransition();
    }

    public MixedCaseCloseClickListener(MixedCaseActivity activity) {
        this.activity = activity;
    }
}
