package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** A button in the app's text style. */
public class WhitneyButton extends AppCompatButton {

    public WhitneyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
