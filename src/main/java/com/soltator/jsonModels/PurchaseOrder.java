package com.soltator.jsonModels;

import java.util.Currency;
import java.util.List;

public class PurchaseOrder {
    public String id;
    public Currency currency_code;
    public List<PurchaseItem> items;
}
