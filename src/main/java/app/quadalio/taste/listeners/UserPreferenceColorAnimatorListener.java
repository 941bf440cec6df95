/*
 * Sets the app bar's background to each frame's value of a colour animation.
 */
package app.quadalio.taste.listeners;

import android.animation.ValueAnimator;

import com.soltator.marketsection.activities.UserPreferenceActivity;

/** Paints the app bar in the fading colour. */
public class UserPreferenceColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final UserPreferenceActivity activity;

    public UserPreferenceColorAnimatorListener(UserPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator that yields Integer colours, such as one built with ofArgb;
        // any other value type throws ClassCastException.
        activity.appBar.setBackgroundColor((Integer) animation.getAnimatedValue());
    }
}
