package com.soltator.marketsection.activities;

import com.soltator.jsonModels.PurchaseOrder;

import java.util.ArrayList;

import retrofit2.Callback;

/** The order history's answer to its request for the user's orders; it knows its screen. */
public abstract class OrderHistoryTask implements Callback<ArrayList<PurchaseOrder>> {
    public final OrderHistoryActivity outerActivity;

    public OrderHistoryTask(OrderHistoryActivity outerActivity) {
        this.outerActivity = outerActivity;
    }
}
