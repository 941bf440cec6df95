/*
 * The body sent to cancel an order: the status to set and the cancellation type id.
 */
package com.soltator.jsonModels;

public class PurchaseOrderCancelBody {
    public Status status;
    public int cancellation_type_id;
}
