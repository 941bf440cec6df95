package com.soltator.restmanager.vivinomodels;

/** An image's sizes. */
public class ImageVariations {
    public String small_square;
    public String large;
}
