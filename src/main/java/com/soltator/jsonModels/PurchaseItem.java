package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.io.Serializable;
import java.math.BigDecimal;

/** One wine of a placed order: the vintage, its price per bottle and the bottles ordered. */
public class PurchaseItem implements Serializable {
    public VintageBackend vintage;
    public BigDecimal unit_price;
    public int bottleCount;
    /** The price the wine was ordered at: a reorder puts it into the cart again. */
    public long price_id;
}
