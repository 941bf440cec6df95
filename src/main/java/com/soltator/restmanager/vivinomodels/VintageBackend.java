package com.soltator.restmanager.vivinomodels;

/** A vintage with its details. */
public class VintageBackend {
    public String id;
    public String year;
    public WineImageBackend image;

    public String getId() {
        return id;
    }
}
