/*
 * Adds twelve small coloured views at random positions inside the test page's confetti container.
 */
package app.quadalio.checkout.listeners;

import android.view.View;
import android.widget.FrameLayout;

import com.soltator.checkout.activities.CheckoutLandingpage;

import java.util.Random;

/** Checkout test page: scatters a handful of coloured confetti over the container. */
public class ConfettiStarter implements Runnable {
    /**
     * Four opaque colours used in turn: piece i takes COLORS[i % 4], so pieces 0, 4 and 8 share
     * the first.
     */
    private static final int[] COLORS = {0xFFC2185B, 0xFFC9A227, 0xFF7A1F3D, 0xFF388E3C};
    public final CheckoutLandingpage activity;

    public ConfettiStarter(CheckoutLandingpage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Random random = new Random();
        // The size is clamped to at least 1 because Random.nextInt needs a positive bound; a
        // container with zero width, as before layout, would otherwise make nextInt(0) throw.
        int width = Math.max(1, activity.confettiContainer.getWidth());
        int height = Math.max(1, activity.confettiContainer.getHeight());
        for (int i = 0; i < 12; i++) {
            View piece = new View(activity);
            piece.setBackgroundColor(COLORS[i % COLORS.length]);
            // Each piece is 12 by 12 raw pixels, not scaled for screen density.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(12, 12);
            params.leftMargin = random.nextInt(width);
            params.topMargin = random.nextInt(height);
            activity.confettiContainer.addView(piece, params);
        }
    }
}
