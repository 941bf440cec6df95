package com.soltator.jsonModels;

import java.util.List;

public class PurchaseOrder {
    public String id;
    public String currency_code;
    public List<PurchaseItem> items;
}
