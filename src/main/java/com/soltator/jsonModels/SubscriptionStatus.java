package com.soltator.jsonModels;

/** A wine club subscription's status. */
public enum SubscriptionStatus {
    ACTIVE, PAUSED, INACTIVE;

    /** The status as analytics names it. */
    public String getTrackingName() {
        return name().charAt(0) + name().substring(1).toLowerCase();
    }
}
