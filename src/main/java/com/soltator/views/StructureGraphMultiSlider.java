package com.soltator.views;

import android.content.Context;

import io.apptik.widget.MultiSlider;

/** A slider over a taste scale: its 0 to 100 positions stand for 1 to 5. */
public class StructureGraphMultiSlider extends MultiSlider {

    public StructureGraphMultiSlider(Context context) {
        super(context);
    }

    /** A position as a point of the 1 to 5 scale, e.g. 50 is 3. */
    public static float normalizeValue(int value) {
        return 1 + value * 4 / 100f;
    }
}
