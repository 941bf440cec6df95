package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Merchant;

/** A merchant. */
public class MerchantBackend extends Merchant {
    public String country;
    public String state;

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }
}
