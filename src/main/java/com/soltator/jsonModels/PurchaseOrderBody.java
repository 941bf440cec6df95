package com.soltator.jsonModels;

import java.io.Serializable;

/** The order a cart's checkout sends. */
public class PurchaseOrderBody implements Serializable {
    public String shipping_instructions;
    public String coupon_code;
    public String pay_confirm_url;
}
