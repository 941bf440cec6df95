/*
 * On each animation frame, sets the percent bar's width as a share of its constraint track,
 * reading the animator's value as a percentage.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltator.fragments.ProfileFragment;

/** Grows the onboarding percent bar to the animated percentage of its track. */
public final class ProfileCompletionAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ProfileFragment fragment;
    public final ValueAnimator animator;

    public ProfileCompletionAnimationListener(ProfileFragment fragment, ValueAnimator animator) {
        this.fragment = fragment;
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) fragment.onboardingPercentBar.getLayoutParams();
        // The value is read from the stored animator and must be a Float: 45 becomes 0.45, and 0
        // gives 0.01, so the bar never drops below one percent.
        params.matchConstraintPercentWidth = Math.max(0.01f, (float) animator.getAnimatedValue() / 100f);
        fragment.onboardingPercentBar.setLayoutParams(params);
    }
}
