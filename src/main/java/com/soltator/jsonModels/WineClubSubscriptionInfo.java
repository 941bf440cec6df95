package com.soltator.jsonModels;

import java.io.Serializable;
import java.util.HashMap;

/** The user's subscription to a club: its status, the last and the next box, the price tier and the delivery address. */
public class WineClubSubscriptionInfo implements Serializable {
    public SubscriptionStatus status;
    public WineClubBox boxPrevious;
    public WineClubBox boxNext;
    public WineClubOptions selectedOption;
    public HashMap<String, String> shippingAddress;
}
