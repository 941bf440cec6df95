/*
 * Builds single Animation objects for fading a view in and for sliding it vertically by its own
 * height.
 */
package b.app.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

/** The scan screens' animations. */
public class AnimationHelper {

    /**
     * Fades from fully transparent to opaque over duration ms, beginning startOffset ms after the
     * animation is started.
     */
    public static Animation createFadeIn(long duration, long startOffset) {
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration);
        animation.setStartOffset(startOffset);
        return animation;
    }

    /** Comes in from below. */
    public static Animation createFlipIn(long duration, Interpolator interpolator) {
        return flip(duration, interpolator, 1.0f, 0.0f);
    }

    /** Leaves upwards. */
    public static Animation createFlipOut(long duration, Interpolator interpolator) {
        return flip(duration, interpolator, 0.0f, -1.0f);
    }

    /**
     * Moves only on the Y axis, in multiples of the view's own height: 1.0 is one height below its
     * place, 0.0 is its place and -1.0 is one height above.
     */
    private static Animation flip(long duration, Interpolator interpolator, float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        animation.setInterpolator(interpolator);
        return animation;
    }
}
