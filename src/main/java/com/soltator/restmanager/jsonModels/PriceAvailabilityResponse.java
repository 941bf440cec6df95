package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/** The prices of vintages in the user's market, by vintage id. */
public class PriceAvailabilityResponse {
    @SerializedName("vintages")
    public Map<Long, PriceAvailabilityBackend> quadalio;
    public MarketBackend market;

    /** A price: its amount, currency and type. */
    public static class Price {
        public Long id;
        public float amount;
        public String currency;
        public String type;
    }
}
