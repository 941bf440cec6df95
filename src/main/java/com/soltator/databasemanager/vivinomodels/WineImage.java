/*
 * Holds one WINE_IMAGE row, keyed by the String location rather than a Long id.
 * Vintage.getWineImage() looks it up by its image_id. The two variations are android.net.Uri
 * values with getters only.
 */
package com.soltator.databasemanager.vivinomodels;

import android.net.Uri;

/** A row of the table WINE_IMAGE. */
public class WineImage extends DaoEntity {

    public String location;
    public Uri variation_large;
    public Uri variation_small_square;

    public String getLocation() {
        return location;
    }

    public Uri getVariation_large() {
        return variation_large;
    }

    public Uri getVariation_small_square() {
        return variation_small_square;
    }
}
