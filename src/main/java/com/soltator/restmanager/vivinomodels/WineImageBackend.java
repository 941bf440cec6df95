/*
 * Holds an image's location and variants; getBottle_large gives the bottle Uri as text, or null
 * when the variations or that Uri are missing.
 */
package com.soltator.restmanager.vivinomodels;

/** An image: its location and its sizes. */
public class WineImageBackend implements java.io.Serializable {
    public String location;
    public ImageVariations variations;

    public String getBottle_large() {
        return variations != null && variations.bottle_large != null ? variations.bottle_large.toString() : null;
    }

    public String getLocation() {
        return location;
    }
}
