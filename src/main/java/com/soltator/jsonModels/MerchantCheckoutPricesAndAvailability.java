package com.soltator.jsonModels;

import java.util.List;

/** The merchants that sell a vintage, each with its prices. */
public class MerchantCheckoutPricesAndAvailability {
    public List<MerchantWithCheckoutPrices> merchants_with_prices;
}
