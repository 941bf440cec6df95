package com.soltator.restmanager.vivinomodels;

/** A merchant. */
public class MerchantBackend {
    public long id;
    public String name;
    public String country;
    public String state;
    public int status;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public int getStatus() {
        return status;
    }
}
