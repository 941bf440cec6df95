package io.apptik.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MultiSlider widget library (not served by Maven here): a slider of thumbs over
 * a range from min to max, each thumb's value set by touch or by code, reported to one listener.
 * Names as its callers use them: b_2 the thumb value listener, c a thumb with its value c.
 */
public class MultiSlider extends View {
    public interface b_2 {
        void b(MultiSlider multiSlider, c thumb, int value);

        void a(MultiSlider multiSlider, c thumb, int value);
    }

    /** A thumb: its value c, set with d(value). */
    public class c {
        public int c;

        public void d(int value) {
            c = Math.max(min, Math.min(max, value));
            if (listener != null) {
                listener.b(MultiSlider.this, this, c);
            }
            invalidate();
        }
    }

    private final List<c> thumbs = new ArrayList<>();
    private b_2 listener;
    private int min;
    private int max = 100;

    public MultiSlider(Context context) {
        super(context);
        thumbs.add(new c());
        thumbs.add(new c());
        thumbs.get(1).c = max;
    }

    public c getThumb(int index) {
        return thumbs.get(index);
    }

    public void setOnThumbValueChangeListener(b_2 listener) {
        this.listener = listener;
    }

    public void setMin(int min, boolean extendIfNeeded, boolean moveThumbs) {
        this.min = min;
        if (moveThumbs) {
            thumbs.get(0).c = min;
        }
    }

    public void setMax(int max, boolean extendIfNeeded, boolean moveThumbs) {
        this.max = max;
        if (moveThumbs) {
            thumbs.get(thumbs.size() - 1).c = max;
        }
    }

    /** A touch moves the nearer thumb to the touched value. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) {
            return false;
        }
        int value = min + Math.round((max - min) * event.getX() / getWidth());
        c nearest = Math.abs(thumbs.get(0).c - value) <= Math.abs(thumbs.get(1).c - value) ? thumbs.get(0) : thumbs.get(1);
        nearest.d(value);
        return true;
    }
}
