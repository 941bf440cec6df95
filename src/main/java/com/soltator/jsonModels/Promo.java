/*
 * Mirrors the promotion JSON as nested classes that all implement Serializable, so a whole Promo
 * can be written with Java serialization. A nested type added without Serializable would make
 * writing a Promo throw NotSerializableException.
 */
package com.soltator.jsonModels;

import java.io.Serializable;
import java.util.Currency;
import java.util.Date;

/** A promotion: its page (html), the offer with its price and end, the product and the checkout price. */
public class Promo implements Serializable {
    public String country_code;
    public String html;
    public Offer offer;
    public Product product;
    public Checkout soltator_checkout;

    public static class Offer implements Serializable {
        public String title;
        public Date ends_at;
        public Price price;
    }

    public static class Price implements Serializable {
        /**
         * As a float the price is only approximate: 19.99 is stored as 19.9899997711181640625.
         */
        public float price;
        public Currency currency_code;
    }

    public static class Product implements Serializable {
        public String name;
        public String url;
        public Inventory inventory;
    }

    public static class Inventory implements Serializable {
        public int count;
    }

    public static class Checkout implements Serializable {
        public long price_id;
        public long vintage_id;
    }
}
