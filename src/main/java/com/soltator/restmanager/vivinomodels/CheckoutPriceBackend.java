/*
 * Describes one merchant's bottle price with the JSON's own field names, adding a link, message,
 * stock and sales counts, a discount and bottle type to the inherited CheckoutPrice; the boxed
 * counts and discount stay null when absent, and Deal nests an optional offer's shipping text and
 * end date.
 */
package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.othermodels.CheckoutPrice;

import java.io.Serializable;
import java.util.Date;

/** A merchant's price of a bottle. */
public class CheckoutPriceBackend extends CheckoutPrice implements Serializable {
    public long id;
    public String url;
    public String message;
    public Integer inventory_bottles_count;
    public Integer bottles_sold_count;
    public Float discount_from_price;
    public long bottle_type_id;
    /** A special offer on the price, if any. */
    public Deal deal;

    public static class Deal implements Serializable {
        public String shipping_details;
        public PromoPageInformation promo_page_information;
    }

    public static class PromoPageInformation implements Serializable {
        public Date offer_end_date;
    }
}
