package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

import java.util.List;

/** The price of a number of bottles at one price. */
public class Subtotal {
    public long requestedPriceId;
    public int bottleCount;
    public int minimumBottleCount;
    public Integer increment;
    public String promoMessage;
    public Float pricePerLiter;
    public List<CheckoutPriceBackend> otherSizes;
}
