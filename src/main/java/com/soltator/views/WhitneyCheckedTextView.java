package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

/** A checkable text in the app's text style. */
public class WhitneyCheckedTextView extends AppCompatCheckedTextView {

    public WhitneyCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
