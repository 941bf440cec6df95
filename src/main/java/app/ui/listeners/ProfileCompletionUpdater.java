/*
 * Runnable that shows the profile completion percentage as text and animates toward that value.
 * Each animation frame goes to a ProfileCompletionAnimationListener built with the fragment and
 * the animator.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltator.fragments.ProfileFragment;

import soltator.web.app.R;

public final class ProfileCompletionUpdater implements Runnable {
    public final ProfileFragment fragment;
    public final int percent;

    public ProfileCompletionUpdater(ProfileFragment fragment, int percent) {
        this.fragment = fragment;
        this.percent = percent;
    }

    public final void run() {
        ProfileFragment profileFragment = this.fragment;
        int completion = this.percent;
        // The number goes into a string resource as its one format argument. For example, 40 fills
        // that resource with 40.
        profileFragment.onboardingPercent.setText(profileFragment.getString(R.string.profile_onboarding_percent_complete, new Object[]{completion}));
        // The bar is animated only when it sits in a ConstraintLayout. Otherwise only the text
        // changes.
        if (profileFragment.onboardingPercentBar.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            // Built from a single float, so the value ends at the completion, for example 40.0f
            // for 40. The 1000 ms duration and the decelerate curve make the bar slow down as it
            // arrives.
            ValueAnimator animator = ValueAnimator.ofFloat((float)completion);
            animator.setDuration(1000L);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ProfileCompletionAnimationListener(profileFragment, animator));
            animator.start();
        }

    }

}
