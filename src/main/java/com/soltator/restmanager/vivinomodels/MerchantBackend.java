package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Merchant;

/** A merchant. */
public class MerchantBackend extends Merchant implements java.io.Serializable {
    public String country;
    public String state;
    public boolean hidden;

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }
}
