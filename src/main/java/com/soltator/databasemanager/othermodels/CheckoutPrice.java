package com.soltator.databasemanager.othermodels;

import java.util.Currency;

/** A price to pay at checkout. */
public class CheckoutPrice {
    public double amount;
    public Currency currency;
}
