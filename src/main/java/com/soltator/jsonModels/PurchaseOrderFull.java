package com.soltator.jsonModels;

import java.io.Serializable;

/** A placed order as the server keeps it; an order waiting for its payment has the page to pay at. */
public class PurchaseOrderFull implements Serializable {
    public String id;
    public Status status;
    public String pay_confirm_url;
    public String cancellation_token;
}
