package com.soltator.restmanager.vivinomodels;

import android.net.Uri;

/** An image's sizes. */
public class ImageVariations implements java.io.Serializable {
    public String small_square;
    public String large;
    public Uri bottle_large;
}
