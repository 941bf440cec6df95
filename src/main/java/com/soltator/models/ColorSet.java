/*
 * Maps each named palette to three colour resource ids: bright, bold and a light shade.
 * TRANSPARENT uses the platform's transparent colour for all three.
 */
package com.soltator.models;

import soltator.web.app.R;

/** A palette of three shades of one colour (colour resource ids). */
public enum ColorSet {
    CASH(R.color.cash_bright, R.color.cash_bold, R.color.cash_light_70),
    CORK(R.color.cork_bright, R.color.cork_bold, R.color.cork_light),
    RUBY(R.color.ruby_bright, R.color.ruby_bold, R.color.ruby_light_70),
    GOLDEN(R.color.golden_bright, R.color.golden_bold, R.color.golden_light_70),
    GRAPEVINE(R.color.grapevine_bright, R.color.grapevine_bold, R.color.grapevine_light_70),
    CASETTA(R.color.casetta_bright, R.color.casetta_bold, R.color.casetta_light),
    BARREL(R.color.barrel_bright, R.color.barrel_bold, R.color.barrel_light),
    TRANSPARENT(android.R.color.transparent, android.R.color.transparent, android.R.color.transparent);

    public final int bright;
    public final int bold;
    /**
     * For CORK, CASETTA and BARREL this holds a plain "light" resource rather than a "light_70"
     * one.
     */
    public final int light_70;

    ColorSet(int bright, int bold, int light_70) {
        this.bright = bright;
        this.bold = bold;
        this.light_70 = light_70;
    }
}
