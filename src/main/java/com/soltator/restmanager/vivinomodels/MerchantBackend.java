package com.soltator.restmanager.vivinomodels;

/** A merchant. */
public class MerchantBackend implements java.io.Serializable {
    public long id;
    public String name;
    public String country;
    public String state;
    public int status;
    public boolean hidden;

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
