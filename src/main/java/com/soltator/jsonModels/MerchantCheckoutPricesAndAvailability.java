package com.soltator.jsonModels;

import com.soltator.restmanager.jsonModels.MarketBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;

import java.util.List;

/** The merchants that sell a vintage, each with its prices. */
public class MerchantCheckoutPricesAndAvailability {
    public List<MerchantWithCheckoutPrices> merchants_with_prices;
    public PriceAvailabilityBackend availability;
    public MarketBackend market;
}
