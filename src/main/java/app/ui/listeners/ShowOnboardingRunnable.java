/*
 * Sends the profile onboarding tracking event with Action Expand when run.
 */
package app.ui.listeners;

import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;

import com.soltator.CoreApplication;
import com.soltator.fragments.ProfileFragment;

import java.io.Serializable;

/** Tracks that the onboarding sheet was expanded by a tap. */
public final class ShowOnboardingRunnable implements Runnable {
    public final ProfileFragment fragment;

    public ShowOnboardingRunnable(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Type pairs the fragment's onboarding type label with the word collapsed, e.g. "Level up
        // collapsed"; with no type set it is an empty string.
        CoreApplication.instance.trackEvent(TrackingEvent.PROFILE_ONBOARDING_ACTION, new Serializable[] {
                "Type", fragment.onboardingType != null ? fragment.onboardingType.label + " collapsed" : "", "Action", "Expand"});
    }
}
