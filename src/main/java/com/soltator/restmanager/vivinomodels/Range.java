package com.soltator.restmanager.vivinomodels;

/** A price range, in whole units of the currency. */
public class Range {
    public int minimum;
    public int maximum;
}
