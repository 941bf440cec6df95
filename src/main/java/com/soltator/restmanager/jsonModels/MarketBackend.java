package com.soltator.restmanager.jsonModels;

import java.util.Currency;

/** The market prices are given in: its country and currency. */
public class MarketBackend implements java.io.Serializable {
    public String country;
    public Currency currency;
}
