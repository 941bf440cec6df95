package com.soltator.restmanager.vivinomodels;

/** A vintage with its details. */
public class VintageBackend {
    public long id;
    public String year;
    public WineImageBackend image;

    public long getId() {
        return id;
    }
}
