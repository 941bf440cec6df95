package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Merchant;

/** A merchant. */
public class MerchantBackend extends Merchant implements java.io.Serializable {
    public String country;
    public String state;
    public boolean hidden;
    /** Whether the merchant ships with an ice pack (temperature controlled); null when it offers none. */
    public Boolean ice_pack;

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    /** A copy of the merchant, to be stored. */
    public MerchantBackend getCopy() {
        MerchantBackend copy = new MerchantBackend();
        copy.id = id;
        copy.name = name;
        copy.status = status;
        copy.shipping_estimate = shipping_estimate;
        copy.country = country;
        copy.state = state;
        copy.hidden = hidden;
        copy.ice_pack = ice_pack;
        return copy;
    }
}
