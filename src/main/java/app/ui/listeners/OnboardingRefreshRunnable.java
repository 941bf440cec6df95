/*
 * Shows the onboarding completion popup, which CompletionPopup builds from the fragment's activity
 * and content view. OnboardingLoadRunnable posts it on the content view once every task is done,
 * and a null fragment fails at requireNonNull.
 */
package app.ui.listeners;

import app.ui.onboarding.CompletionPopup;

import com.soltator.fragments.ProfileOnboardingFragment;

import java.util.Objects;

public final class OnboardingRefreshRunnable implements Runnable {
    public final ProfileOnboardingFragment fragment;

    public OnboardingRefreshRunnable(final ProfileOnboardingFragment profileOnboardingFragment) {
        this.fragment = profileOnboardingFragment;
    }

    @Override
    public final void run() {
        final ProfileOnboardingFragment fragment = this.fragment;
        Objects.requireNonNull(fragment);
        new CompletionPopup().create(fragment.getActivity(), fragment.contentView, true).show();
    }
}
