package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Vintage;

/** A vintage with its details: its image and its wine. */
public class VintageBackend extends Vintage {
    public WineImageBackend image;
    public WineBackend wine;
}
