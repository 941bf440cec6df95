package com.soltator.restmanager.vivinomodels;

import java.io.Serializable;

/** Bottles of one price in a cart; an invalid item says why (invalid_code, invalid_message). */
public class CartItemBackend implements Serializable {
    public long id;
    public long price_id;
    public CheckoutPriceBackend price;
    public int bottle_count;
    public boolean valid;
    public String invalid_code;
    public String invalid_message;
    public String promo_message;
    public VintageBackend vintage;
}
