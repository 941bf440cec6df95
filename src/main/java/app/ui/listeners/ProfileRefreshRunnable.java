/*
 * Runnable that makes the profile fragment recompute and show its onboarding progress.
 */
package app.ui.listeners;

import com.soltator.fragments.ProfileFragment;

public final class ProfileRefreshRunnable implements Runnable {
    public final ProfileFragment fragment;

    public ProfileRefreshRunnable(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        this.fragment.updateOnboardingProgress();
    }
}
