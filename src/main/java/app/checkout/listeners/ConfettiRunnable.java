/*
 * Adds twelve small square views at random spots in the container, taking colours in turn from a
 * fixed list of four. Each piece is placed by the margins of FrameLayout layout params.
 */
package app.checkout.listeners;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Random;

/** Scatters a handful of coloured confetti over the container. */
public class ConfettiRunnable implements Runnable {
    private static final int[] COLORS = {0xFFC2185B, 0xFFC9A227, 0xFF7A1F3D, 0xFF388E3C};
    public final Activity activity;
    public final ViewGroup container;

    public ConfettiRunnable(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void run() {
        Random random = new Random();
        for (int i = 0; i < 12; i++) {
            View piece = new View(activity);
            // i % 4 cycles through the colours, so pieces 0, 4 and 8 share the first one.
            piece.setBackgroundColor(COLORS[i % COLORS.length]);
            // Each piece is 12 by 12 raw pixels, not scaled for screen density.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(12, 12);
            // Math.max(1, ...) keeps the bound positive when the container is not laid out yet and
            // its width is 0. nextInt(1) then returns 0, and the pieces stack at the edge.
            params.leftMargin = random.nextInt(Math.max(1, container.getWidth()));
            params.topMargin = random.nextInt(Math.max(1, container.getHeight()));
            container.addView(piece, params);
        }
    }
}
