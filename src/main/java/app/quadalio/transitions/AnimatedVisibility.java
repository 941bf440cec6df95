package app.quadalio.transitions;

import android.transition.Fade;

/** A visibility transition that fades views in and out (or only one way, with a mode). */
public class AnimatedVisibility extends Fade {

    public AnimatedVisibility() {
    }

    public AnimatedVisibility(int mode) {
        super(mode);
    }
}
