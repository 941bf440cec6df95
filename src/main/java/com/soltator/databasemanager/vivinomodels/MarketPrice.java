/*
 * Holds one MARKET_PRICE row: an id, an amount kept as a boxed Float so it may be null, and a type
 * string.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table MARKET_PRICE. */
public class MarketPrice extends DaoEntity {

    public Long id;
    public Float amount;
    public String type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Float getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
