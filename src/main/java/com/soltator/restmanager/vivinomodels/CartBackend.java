package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.othermodels.CarrierService;
import com.soltator.databasemanager.othermodels.Coupon;
import com.soltator.jsonModels.PurchaseOrderBody;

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
    public Coupon coupon_discount;
    /** The carrier services the cart can ship with. */
    public List<CarrierService> carrier_services;
    /** The delivery instructions the merchant offers, and whether one must be chosen. */
    public List<OptionBackend> delivery_instruction_options;
    public boolean delivery_instructions_required;
    /** The delivery instructions of the cart's last order. */
    public String delivery_instructions;
    /** The payment methods the merchant takes (see CheckoutUtils.hasPaymentMethod). */
    public List<Integer> payment_methods;

    public boolean supportsIcePack() {
        return ice_pack != null;
    }

    public boolean supportsDeliveryInstructions() {
        return delivery_instruction_options != null && !delivery_instruction_options.isEmpty();
    }

    public boolean isDeliveryInstructionsRequired() {
        return supportsDeliveryInstructions() && delivery_instructions_required;
    }

    /** Keeps the instructions the order was sent with. */
    public void storeDeliveryInstructions(PurchaseOrderBody purchaseOrder) {
        delivery_instructions = purchaseOrder != null ? purchaseOrder.shipping_instructions : null;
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
