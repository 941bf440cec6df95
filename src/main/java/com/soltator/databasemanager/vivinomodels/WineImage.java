package com.soltator.databasemanager.vivinomodels;

import android.net.Uri;

public class WineImage extends DaoEntity {

    public String location;
    public Uri variation_large;
    public Uri variation_small_square;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Uri getVariation_large() {
        return variation_large;
    }

    public void setVariation_large(Uri variation_large) {
        this.variation_large = variation_large;
    }

    public Uri getVariation_small_square() {
        return variation_small_square;
    }

    public void setVariation_small_square(Uri variation_small_square) {
        this.variation_small_square = variation_small_square;
    }
}
