package com.soltator.jsonModels;

public class PurchaseItem {
    public int bottleCount;
}
