package com.soltator.jsonModels;

/** How far a wine club box is. */
public enum BoxStatus {
    UPCOMING, PROCESSING, SHIPPED, DELIVERED, SKIPPED;

    /** The status as analytics names it. */
    public String getTrackingName() {
        return name().charAt(0) + name().substring(1).toLowerCase();
    }
}
