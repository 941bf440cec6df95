package com.soltator.jsonModels;

/** A place near the user. */
public class PlaceBackend {
    public long id;
    public String name;
}
