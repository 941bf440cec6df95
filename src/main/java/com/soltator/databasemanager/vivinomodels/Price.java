/*
 * Holds one PRICE row: an id, a Float amount, a bottle quantity, a currency, and a location id.
 * The currency here is a String, unlike PriceAvailability, which uses java.util.Currency.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table PRICE. */
public class Price extends DaoEntity {

    public Long id;
    public Float amount;
    public Integer bottle_quantity;
    public String currency;
    public Long locationId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Float getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
