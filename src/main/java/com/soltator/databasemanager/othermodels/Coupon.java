package com.soltator.databasemanager.othermodels;

import java.io.Serializable;
import java.math.BigDecimal;

/** A discount code applied to a cart, and what it takes off. */
public class Coupon implements Serializable {
    public String code;
    public BigDecimal amount;
}
