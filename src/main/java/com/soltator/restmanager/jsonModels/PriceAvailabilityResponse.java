package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Currency;
import java.util.Map;

/** The prices of vintages in the user's market, by vintage id. */
public class PriceAvailabilityResponse implements Serializable {
    @SerializedName("vintages")
    public Map<Long, PriceAvailabilityBackend> quadalio;
    public MarketBackend market;

    /** A price: its amount, currency and type. */
    public static class Price implements Serializable {
        public Long id;
        public float amount;
        public Currency currency;
        public String type;
        public Long merchant_id;
    }
}
