package app.quadalio.events.order;

import com.soltator.jsonModels.PurchaseOrderBody;

/** A payment option has the order of a cart ready: the order summary checks it out. */
public class PurchaseOrderEvent {
    public final Long cartId;
    public final PurchaseOrderBody purchaseOrder;

    public PurchaseOrderEvent(Long cartId, PurchaseOrderBody purchaseOrder) {
        this.cartId = cartId;
        this.purchaseOrder = purchaseOrder;
    }
}
