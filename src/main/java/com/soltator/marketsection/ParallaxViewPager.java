package com.soltator.marketsection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The mixed case's pages over a background picture (none until it has loaded). */
public class ParallaxViewPager extends ViewPager {

    public ParallaxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParallax(Bitmap bitmap) {
        setBackground(bitmap != null ? new BitmapDrawable(getResources(), bitmap) : null);
    }
}
