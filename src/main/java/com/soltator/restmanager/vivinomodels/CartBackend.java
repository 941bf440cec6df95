package com.soltator.restmanager.vivinomodels;

import java.io.Serializable;

/** A shopping cart: one per merchant. */
public class CartBackend implements Serializable {
    public long id;
    public long merchant_id;
    public String shipping_country;
    public String shipping_state;
    public String shipping_zip;
    public String carrier_service_system_id;
    public boolean valid;
    public Boolean ice_pack;
}
