package com.soltator.jsonModels;

/** The state of a wine club subscription. */
public enum SubscriptionStatus {
    ACTIVE("Active"), INACTIVE("Inactive");

    private final String trackingName;

    SubscriptionStatus(String trackingName) {
        this.trackingName = trackingName;
    }

    public String getTrackingName() {
        return trackingName;
    }
}
