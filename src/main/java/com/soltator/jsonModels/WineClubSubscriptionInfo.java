package com.soltator.jsonModels;

/** The state of a wine club subscription: its status, the last box and the next one. */
public class WineClubSubscriptionInfo {
    public SubscriptionStatus status;
    public WineClubBox boxPrevious;
    public WineClubBox boxNext;
    public WineClubOptions selectedOption;
}
