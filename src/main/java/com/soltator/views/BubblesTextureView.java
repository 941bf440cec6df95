/*
 * Paints the view's background in one solid colour taken from a Scheme. After construction,
 * setScheme is the only way that colour changes.
 */
package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The background of a band, in the colours of its scheme. */
public class BubblesTextureView extends View {

    public enum Scheme {
        BARREL(0xFFF3E7DC), CASETTA(0xFFFBE9EC), GRAPAVINE(0xFFEAF3E4);

        public final int color;

        Scheme(int color) {
            this.color = color;
        }
    }

    public BubblesTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScheme(Scheme scheme) {
        // A null scheme sets colour 0, a fully transparent background, instead of throwing.
        setBackgroundColor(scheme != null ? scheme.color : 0);
    }
}
