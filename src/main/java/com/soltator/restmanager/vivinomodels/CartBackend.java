package com.soltator.restmanager.vivinomodels;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/** A shopping cart: one per merchant. */
public class CartBackend implements Serializable {
    public long id;
    public long merchant_id;
    public MerchantBackend merchant;
    public List<CartItemBackend> items;
    public Currency currency;
    public BigDecimal subtotal_amount;
    public BigDecimal shipping_amount;
    public BigDecimal total_amount;
    public int total_bottle_count;
    public String shipping_message;
    public String shipping_country;
    public String shipping_state;
    public String shipping_zip;
    public String carrier_service_system_id;
    public boolean valid;
    /** Null when the merchant offers no ice pack, else whether the cart takes one. */
    public Boolean ice_pack;

    public boolean supportsIcePack() {
        return ice_pack != null;
    }

    /** The styles of the cart's wines. */
    public List<Long> getWineStyleIds() {
        List<Long> ids = new ArrayList<>();
        if (items != null) {
            for (CartItemBackend item : items) {
                if (item.vintage != null && item.vintage.wine != null && item.vintage.wine.style_id != null
                        && !ids.contains(item.vintage.wine.style_id)) {
                    ids.add(item.vintage.wine.style_id);
                }
            }
        }
        return ids;
    }
}
