package com.soltator.restmanager.jsonModels;

/** A case of several wines a merchant sells together. */
public class MixedCase {
    public long id;
    public Long merchantId;
    public String name;
    public Float totalPrice;
    public int bottleCount;
}
