package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

import app.quadalio.rating.RatingHandler;

/** A wine's rating in stars. */
public class WineRating extends AppCompatRatingBar {

    public WineRating(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The handler hears the ratings the user taps (none when null). */
    public void setRatingHandler(RatingHandler handler) {
        setOnRatingBarChangeListener(handler == null ? null : (bar, rating, fromUser) -> {
            if (fromUser) {
                handler.onRated(rating);
            }
        });
    }
}
