package com.soltator.requestbodies;

/** What a user paid for a bottle. */
public class Price {
    public float amount;
    public String currency;
}
