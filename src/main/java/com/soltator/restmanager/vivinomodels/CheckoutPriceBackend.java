package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.othermodels.CheckoutPrice;

import java.io.Serializable;

/** A merchant's price of a bottle. */
public class CheckoutPriceBackend extends CheckoutPrice implements Serializable {
    public long id;
    public String url;
    public String message;
    public int inventory_bottles_count;
    public Double discount_from_price;
    public long bottle_type_id;
}
