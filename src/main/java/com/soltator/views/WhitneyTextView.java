package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text in the app's text style. */
public class WhitneyTextView extends AppCompatTextView {

    public WhitneyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
