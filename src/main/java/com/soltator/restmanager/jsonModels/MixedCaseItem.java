package com.soltator.restmanager.jsonModels;

import com.soltator.restmanager.vivinomodels.VintageBackend;

/** The vintage of a mixed case entry and its price. */
public class MixedCaseItem {
    public VintageBackend vintage;
    public PriceAvailabilityResponse.Price price;
    public Long price_id;
}
