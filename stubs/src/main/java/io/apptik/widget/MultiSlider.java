package io.apptik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the MultiSlider widget (io.apptik.widget:multislider, not served by Maven): a
 * slider with two thumbs between a minimum and a maximum. Dragging moves the nearer thumb; the
 * listeners are told of value changes and of the start and end of a drag.
 */
public class MultiSlider extends View {

    public interface OnThumbValueChangeListener {
        void onValueChanged(MultiSlider multiSlider, Thumb thumb, int thumbIndex, int value);
    }

    public interface OnTrackingChangeListener {
        void onStartTrackingTouch(MultiSlider multiSlider, Thumb thumb, int value);

        void onStopTrackingTouch(MultiSlider multiSlider, Thumb thumb, int value);
    }

    public class Thumb {
        int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = Math.max(min, Math.min(max, value));
            if (valueListener != null) {
                valueListener.onValueChanged(MultiSlider.this, this, thumbs[0] == this ? 0 : 1, this.value);
            }
            invalidate();
        }
    }

    private final Thumb[] thumbs = {new Thumb(), new Thumb()};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int min = 0, max = 100;
    private Thumb dragged;
    private OnThumbValueChangeListener valueListener;
    private OnTrackingChangeListener trackingListener;

    public MultiSlider(Context context) {
        this(context, null);
    }

    public MultiSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbs[1].value = max;
    }

    public Thumb getThumb(int index) {
        return thumbs[index];
    }

    public void setMin(int min, boolean changeThumbs, boolean notify) {
        this.min = min;
        for (Thumb thumb : thumbs) {
            thumb.value = Math.max(min, thumb.value);
        }
        invalidate();
    }

    public void setMax(int max, boolean changeThumbs, boolean notify) {
        this.max = max;
        for (Thumb thumb : thumbs) {
            thumb.value = Math.min(max, thumb.value);
        }
        invalidate();
    }

    public void setOnThumbValueChangeListener(OnThumbValueChangeListener listener) {
        valueListener = listener;
    }

    public void setOnTrackingChangeListener(OnTrackingChangeListener listener) {
        trackingListener = listener;
    }

    private float xOf(int value) {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * (value - min) / (float) Math.max(1, max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(0xFFBDBDBD);
        canvas.drawRect(xOf(min), y - 2, xOf(max), y + 2, paint);
        paint.setColor(0xFF8E1537);
        canvas.drawRect(xOf(thumbs[0].value), y - 3, xOf(thumbs[1].value), y + 3, paint);
        for (Thumb thumb : thumbs) {
            canvas.drawCircle(xOf(thumb.value), y, 16, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        int value = min + Math.round((event.getX() - getPaddingLeft()) * (max - min) / width);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragged = Math.abs(value - thumbs[0].value) <= Math.abs(value - thumbs[1].value) ? thumbs[0] : thumbs[1];
            if (trackingListener != null) {
                trackingListener.onStartTrackingTouch(this, dragged, dragged.value);
            }
        }
        if (dragged == null) {
            return false;
        }
        dragged.setValue(dragged == thumbs[0] ? Math.min(value, thumbs[1].value) : Math.max(value, thumbs[0].value));
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (trackingListener != null) {
                trackingListener.onStopTrackingTouch(this, dragged, dragged.value);
            }
            dragged = null;
        }
        return true;
    }
}
