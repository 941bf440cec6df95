package com.soltator.jsonModels;

import com.soltator.databasemanager.vivinomodels.Place;

/** A place near the user, as the server sends it; stored as a Place. */
public class PlaceBackend extends Place {
    public long id;
    public String address;
    public double latitude;
    public double longitude;
}
