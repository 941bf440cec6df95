package com.soltator.jsonModels;

/** Where a wine club box is: still to be sent, on its way, or delivered. */
public enum BoxStatus {
    UPCOMING, SHIPPED, DELIVERED;

    /** The status as analytics names it. */
    public String getTrackingName() {
        return name().charAt(0) + name().substring(1).toLowerCase();
    }
}
