package com.soltator.jsonModels;

/** Where a wine club box is: still to be sent, on its way, or delivered. */
public enum BoxStatus {
    UPCOMING("Upcoming"), SHIPPED("Shipped"), DELIVERED("Delivered");

    private final String trackingName;

    BoxStatus(String trackingName) {
        this.trackingName = trackingName;
    }

    public String getTrackingName() {
        return trackingName;
    }
}
