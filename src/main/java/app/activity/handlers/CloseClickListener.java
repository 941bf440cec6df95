/*
 * Finishes ProfileOnboardingActivity through supportFinishAfterTransition, which runs a
 * shared-element exit transition if one was set up.
 */
package app.activity.handlers;

import android.view.View;

import com.soltator.activities.ProfileOnboardingActivity;

/** Closes the onboarding pages. */
public final class CloseClickListener implements View.OnClickListener {
    public final ProfileOnboardingActivity activity;

    public CloseClickListener(ProfileOnboardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.supportFinishAfterTransition();
    }
}
