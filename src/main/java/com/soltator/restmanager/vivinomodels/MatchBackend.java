package com.soltator.restmanager.vivinomodels;

/** One vintage an explore search matched. */
public class MatchBackend {
    public VintageBackend vintage;
    public com.soltator.restmanager.jsonModels.PriceAvailabilityResponse.Price price;
}
