/*
 * Draws twelve dots spiralling out from the centre and animates the whole view. shrink scales it
 * to a quarter, and moveTo translates it until its centre sits on another view's centre.
 * setShrinkFactor sets the scale at once and records the factor; shrink updates the recorded
 * factor only when its animation ends.
 */
package com.soltator.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;


/**
 * A cloud of dots that can shrink (shrinkFactor 0 is full size, 1 fully shrunk, to a quarter) and
 * move onto another view.
 */
public class StardustTextureView extends View {

    public static final long DURATION = 600L;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float shrinkFactor;

    public StardustTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getColor(R.color.stardust));
    }

    public void setShrinkFactor(float shrinkFactor) {
        this.shrinkFactor = shrinkFactor;
        // Maps the factor linearly to scale: 0 gives 1, 0.5 gives 0.625 and 1 gives 0.25.
        setScaleX(1f - shrinkFactor * 0.75f);
        setScaleY(1f - shrinkFactor * 0.75f);
    }

    public void shrink() {
        animate().scaleX(0.25f).scaleY(0.25f).setDuration(DURATION).withEndAction(() -> setShrinkFactor(1f));
    }

    /** Moves this view's centre onto the centre of target. */
    public void moveTo(View target) {
        int[] from = new int[2];
        int[] to = new int[2];
        // Window coordinates put both views in one frame even when their parents differ;
        // translationXBy adds to any offset the view already has.
        getLocationInWindow(from);
        target.getLocationInWindow(to);
        animate().setDuration(DURATION)
                .translationXBy(to[0] + target.getWidth() / 2f - from[0] - getWidth() / 2f)
                .translationYBy(to[1] + target.getHeight() / 2f - from[1] - getHeight() / 2f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The dot radius is 1/24 of the shorter side, so on a 240px square each dot is 10px.
        float radius = Math.min(getWidth(), getHeight()) / 24f;
        for (int i = 0; i < 12; i++) {
            // Each dot turns 2.4 radians further and sits one thirteenth of the half-side farther
            // out, so dot 0 is at 1/13 and dot 11 at 12/13.
            double angle = i * 2.4;
            float distance = (i + 1) / 13f * Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(getWidth() / 2f + (float) Math.cos(angle) * distance, getHeight() / 2f + (float) Math.sin(angle) * distance, radius, paint);
        }
    }
}
