package com.soltator.restmanager.jsonModels;

/** A vintage's price in the market and the median of its prices; vintage is the one priced. */
public class PriceAvailabilityBackend implements java.io.Serializable {
    public PriceAvailabilityResponse.Price price;
    public PriceAvailabilityResponse.Price median;
    public PricedVintage vintage;

    public static class PricedVintage implements java.io.Serializable {
        public long id;
        public String year;
    }
}
