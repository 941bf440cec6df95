package com.soltator.views;

import android.view.View;
import android.widget.TextView;

/** Short fades for showing, hiding and relabelling views. */
public class AnimationUtils {

    public static final long DURATION = 200L;

    public static void showView(View... views) {
        for (View view : views) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(DURATION);
        }
    }

    public static void hideView(View... views) {
        for (View view : views) {
            view.animate().alpha(0f).setDuration(DURATION).withEndAction(() -> view.setVisibility(View.GONE));
        }
    }

    /** Fades the text out, puts the new text in and fades it back in. */
    public static void changeText(TextView view, int textRes) {
        view.animate().alpha(0f).setDuration(DURATION).withEndAction(() -> {
            view.setText(textRes);
            view.animate().alpha(1f).setDuration(DURATION);
        });
    }
}
