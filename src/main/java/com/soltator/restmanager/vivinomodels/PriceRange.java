package com.soltator.restmanager.vivinomodels;

import java.util.Currency;

/** The market's range of bottle prices: the user's own (price_range) and the default one. */
public class PriceRange {
    public Currency currency;
    public Range price_range;
    public Range defaults;
}
