package com.soltator.databasemanager.othermodels;

import java.util.Currency;

/** A price to pay at checkout. */
public class CheckoutPrice implements java.io.Serializable {
    public float amount;
    public Currency currency;
}
