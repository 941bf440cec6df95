/*
 * Sets the onboarding action view to the completion text. OnboardingLoadRunnable runs it through
 * runOnUiThread once every task is done, since it touches a view.
 */
package app.ui.listeners;

import com.soltator.fragments.ProfileOnboardingFragment;

import soltator.web.app.R;

public final class OnboardingCompleteRunnable implements Runnable {
    public final ProfileOnboardingFragment fragment;

    public OnboardingCompleteRunnable(final ProfileOnboardingFragment profileOnboardingFragment) {
        this.fragment = profileOnboardingFragment;
    }

    @Override
    public final void run() {
        this.fragment.actionView.setText(R.string.profile_onboarding_action_complete);
    }
}
