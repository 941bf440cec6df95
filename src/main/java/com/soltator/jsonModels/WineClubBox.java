package com.soltator.jsonModels;

/** A wine club box: how far it is and the order that holds it. */
public class WineClubBox {
    public BoxStatus status;
    public String purchaseOrderId;
}
