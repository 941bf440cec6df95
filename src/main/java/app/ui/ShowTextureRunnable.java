/*
 * Holds an anchor view and a StardustTextureView, and when run moves the texture to the anchor; as
 * a Runnable it can be posted to run later.
 */
package app.ui;

import android.view.View;

import com.soltator.views.StardustTextureView;

/** Moves the stardust texture under the chosen chip. */
public final class ShowTextureRunnable implements Runnable {
    public final View anchor;
    public final StardustTextureView texture;

    public ShowTextureRunnable(View anchor, StardustTextureView texture) {
        this.anchor = anchor;
        this.texture = texture;
    }

    @Override
    public void run() {
        texture.moveTo(anchor);
    }
}
