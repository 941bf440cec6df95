package com.soltator.restmanager.jsonModels;

/** A vintage's price in the market and the median of its prices. */
public class PriceAvailabilityBackend implements java.io.Serializable {
    public PriceAvailabilityResponse.Price price;
    public PriceAvailabilityResponse.Price median;
}
