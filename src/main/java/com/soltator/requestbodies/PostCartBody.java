package com.soltator.requestbodies;

/** Puts bottles of one price into the merchant's cart. */
public class PostCartBody {
    public long price_id;
    public String image;
    public long seen_vintage_id;
    public int bottle_count;
    /** The zip code the user just gave, for the cart (null: the one the server keeps). */
    public String shipping_zip;

    public PostCartBody(long priceId, String image, long seenVintageId, int bottleCount) {
        this.price_id = priceId;
        this.image = image;
        this.seen_vintage_id = seenVintageId;
        this.bottle_count = bottleCount;
    }
}
