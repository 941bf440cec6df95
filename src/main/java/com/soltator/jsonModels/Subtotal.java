/*
 * Carries the price of bottleCount bottles bought at one requested price id, with the per-bottle
 * price, the total and the currency.
 */
package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

import java.util.Currency;
import java.util.List;

/** The price of a number of bottles at one price. */
public class Subtotal {
    public long requestedPriceId;
    public long bottleTypeId;
    public int bottleCount;
    public int minimumBottleCount;
    /**
     * Increment and pricePerLiter are boxed, so either can be null, unlike the primitive counts
     * and amounts.
     */
    public Integer increment;
    public Currency currency;
    public double pricePerBottle;
    public Float pricePerLiter;
    public double subtotalAmount;
    public String promoMessage;
    public List<CheckoutPriceBackend> otherSizes;
}
