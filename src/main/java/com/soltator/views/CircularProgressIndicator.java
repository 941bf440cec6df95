/*
 * Draws a progress ring. setPercentage clamps the value to 0 to 100 and asks for a redraw, and
 * onDraw sweeps an arc in proportion to it inside the view's bounds. The float overload rounds its
 * argument and passes it to the int one.
 */
package com.soltator.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise from the top with a percentage (0 to 100). */
public class CircularProgressIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Writing this field directly skips the clamp and the invalidate() that setPercentage
     * performs.
     */
    public int percentage;

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Util.dpToPx(context, 3));
        paint.setColor(Color.rgb(0x2e, 0x8b, 0x57));
    }

    public void setPercentage(float percentage) {
        setPercentage(Math.round(percentage));
    }

    public void setPercentage(int percentage) {
        this.percentage = Math.max(0, Math.min(100, percentage));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the arc's path, so insetting by half its width keeps the whole
        // ring inside the view; a 9px stroke gives a 4.5px inset.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at -90 degrees (the top) and sweeps clockwise as an outline without the centre;
        // 25 percent sweeps 90 degrees.
        canvas.drawArc(bounds, -90, 360f * percentage / 100, false, paint);
    }
}
