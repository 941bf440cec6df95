package com.soltator.restmanager.jsonModels;

import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.io.Serializable;

/** A wine of a mixed case at its price. */
public class MixedCaseItem implements Serializable {
    public long price_id;
    public PriceAvailabilityResponse.Price price;
    public boolean valid;
    public VintageBackend vintage;
}
