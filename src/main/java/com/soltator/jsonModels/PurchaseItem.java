package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.math.BigDecimal;

public class PurchaseItem {
    public VintageBackend vintage;
    public BigDecimal unit_price;
    public int bottleCount;
}
