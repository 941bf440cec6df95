package com.soltator.jsonModels;

import java.io.Serializable;
import java.util.Currency;

/** A price tier of a wine club: the price of a box and the average price of its bottles. */
public class WineClubOptions implements Serializable {
    public String name;
    public Double price;
    public double averagePrice;
    public Currency currencyCode;
}
