/*
 * Measures every page with unlimited height, takes the tallest, and animates its own height toward
 * that value by requesting layout on each animation frame. height holds the current animated value
 * and target holds the goal, so the repeated measures during the animation do not restart it.
 */
package com.soltator.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** A pager as tall as its tallest page, that animates its changes of height. */
public class WrappingViewPager extends ViewPager {

    public long animationDuration;
    public int height, target;
    private ValueAnimator heightAnimator;

    public WrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            // UNSPECIFIED lets each page report its natural height rather than the height offered
            // to the pager.
            getChildAt(i).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            tallest = Math.max(tallest, getChildAt(i).getMeasuredHeight());
        }
        if (tallest != 0 && tallest != target) {
            target = tallest;
            if (heightAnimator != null) {
                heightAnimator.cancel();
            }
            // The first growth from 0 is instant, so the pager never starts collapsed; later
            // changes take animationDuration, which stays 0 until it is set.
            ValueAnimator animator = ValueAnimator.ofInt(height, tallest).setDuration(height == 0 ? 0 : animationDuration);
            heightAnimator = animator;
            animator.addUpdateListener(a -> {
                height = (int) a.getAnimatedValue();
                requestLayout();
            });
            animator.start();
        }
        // Until a height exists, the parent's own height spec applies.
        super.onMeasure(widthMeasureSpec, height == 0 ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
