/*
 * Request body for updating a cart. The snake_case field names are the JSON keys. Every field is a
 * reference type, so any of them can be left null.
 */
package com.soltator.requestbodies;

/** Changes a cart's coupon, shipping address and options. */
public class PutCartBody {
    public String coupon_code;
    public String shipping_country;
    public String shipping_state;
    /**
     * A Boolean rather than a boolean, so it can be null and distinct from false.
     */
    public Boolean ice_pack;
    public String shipping_zip;
    public String carrier_service_system_id;

    public PutCartBody(String couponCode, String shippingCountry, String shippingState, Boolean icePack, String shippingZip,
            String carrierServiceSystemId) {
        this.coupon_code = couponCode;
        this.shipping_country = shippingCountry;
        this.shipping_state = shippingState;
        this.ice_pack = icePack;
        this.shipping_zip = shippingZip;
        this.carrier_service_system_id = carrierServiceSystemId;
    }
}
