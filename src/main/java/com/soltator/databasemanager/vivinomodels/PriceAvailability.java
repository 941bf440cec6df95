/*
 * Holds one PRICE_AVAILABILITY row for a vintage, keyed in its DAO by vintageId. It holds links to
 * a MarketPrice row and a Median row, plus a java.util.Currency.
 */
package com.soltator.databasemanager.vivinomodels;

import java.util.Currency;

/** A row of the table PRICE_AVAILABILITY. */
public class PriceAvailability extends DaoEntity {

    public Long vintageId;
    public Long market_price_id;
    public Long median_id;
    public Currency currency;

    /**
     * Looks up the linked row by passing median_id with Median.class to one; getMarketPrice below
     * does the same with market_price_id.
     */
    public Median getMedian() {
        return one(Median.class, median_id);
    }

    public MarketPrice getMarketPrice() {
        return one(MarketPrice.class, market_price_id);
    }

    public Long getVintageId() {
        return vintageId;
    }

    public void setVintageId(Long vintageId) {
        this.vintageId = vintageId;
    }

    public Long getMarket_price_id() {
        return market_price_id;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }
}
