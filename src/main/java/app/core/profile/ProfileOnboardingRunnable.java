package app.core.profile;

import app.ui.listeners.ProfileRefreshRunnable;

import com.soltator.fragments.ProfileFragment;

/** Counts the onboarding progress off the main thread; the bar is updated on the main thread. */
public final class ProfileOnboardingRunnable implements Runnable {
    public final ProfileFragment fragment;

    public ProfileOnboardingRunnable(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        new ProfileRefreshRunnable(fragment).run();
    }
}
