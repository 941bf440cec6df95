package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/** A wine's rating in stars. */
public class WineRating extends AppCompatRatingBar {

    public WineRating(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
