package com.soltator.jsonModels;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;

/** A placed order as the order history and the wine club read it. */
public class PurchaseOrder implements Serializable {
    public String id;
    public Status status;
    public String created_at;
    public BigDecimal total_amount;
    public Currency currency_code;
    public List<PurchaseItem> items;
}
