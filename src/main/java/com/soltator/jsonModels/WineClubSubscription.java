package com.soltator.jsonModels;

/** One of the user's wine club subscriptions. */
public class WineClubSubscription {
    public long wineClubId;
    public SubscriptionStatus status;
}
