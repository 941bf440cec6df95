package com.soltator.restmanager.jsonModels;

import java.io.Serializable;
import java.util.List;

/** A case of bottles of several wines that one merchant sells together. */
public class MixedCase implements Serializable {
    public long merchantId;
    public double totalPrice;
    public float averageRating;
    public boolean qualifyFreeShipping;
    public List<MixedContent> contents;
    public int bottleCount;
}
