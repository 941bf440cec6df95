package com.soltator.databasemanager.othermodels;

import java.io.Serializable;
import java.util.Currency;

/** A price to pay at checkout. */
public class CheckoutPrice implements Serializable {
    public double amount;
    public Currency currency;
}
