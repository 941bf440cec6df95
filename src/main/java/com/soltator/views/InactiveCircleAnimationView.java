package com.soltator.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A ring that sits on a tab button while the screen waits for the user, and moves between buttons. */
public class InactiveCircleAnimationView extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public InactiveCircleAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(context.getColor(R.color.stardust));
    }

    /** Moves this view's centre onto the centre of target. */
    public void moveTo(View target) {
        animate().setDuration(250L)
                .x(target.getX() + target.getWidth() / 2f - getWidth() / 2f)
                .y(target.getY() + target.getHeight() / 2f - getHeight() / 2f);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - 4f, paint);
    }
}
