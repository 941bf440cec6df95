package com.soltator.jsonModels;

public class WineClubSubscription {
    public long wineClubId;
}
