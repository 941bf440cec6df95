package com.soltator.restmanager.vivinomodels;

import java.io.Serializable;
import java.util.Currency;

/** A merchant's price of a bottle. */
public class CheckoutPriceBackend implements Serializable {
    public long id;
    public double amount;
    public Currency currency;
    public String url;
    public String message;
    public int inventory_bottles_count;
    public Double discount_from_price;
    public long bottle_type_id;
}
