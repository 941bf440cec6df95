package com.soltator.restmanager.vivinomodels;

import java.util.Currency;

/** The market's price range: the whole span, the default selection within it and its currency. */
public class PriceRange {
    public Range price_range;
    public Range defaults;
    public Currency currency;
}
