package com.soltator.databasemanager.othermodels;

/** A discount code applied to a cart. */
public class Coupon {
    public String code;
}
