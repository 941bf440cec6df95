package com.soltator.jsonModels;

/** The state of a wine club subscription. */
public enum SubscriptionStatus {
    ACTIVE, INACTIVE;

    /** The status as analytics names it. */
    public String getTrackingName() {
        return name().charAt(0) + name().substring(1).toLowerCase();
    }
}
