package com.soltator.requestbodies;

/** What a user paid for a bottle. */
public class Price {
    public float amount;
    public String currency;

    /** The price the user noted locally. */
    public Price(com.soltator.databasemanager.vivinomodels.Price price) {
        this.amount = price.getAmount() == null ? 0 : price.getAmount();
        this.currency = price.getCurrency();
    }
}
