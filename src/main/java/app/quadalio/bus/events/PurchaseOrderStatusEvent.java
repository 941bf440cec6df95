package app.quadalio.bus.events;

import app.quadalio.market.events.OrderStatusEvent;
import com.soltator.jsonModels.Status;

/** A purchase order's status as the server now has it; the screens that wait for it take it as an OrderStatusEvent. */
public class PurchaseOrderStatusEvent extends OrderStatusEvent {
    public final String purchaseOrderId;

    public PurchaseOrderStatusEvent(String purchaseOrderId, Status status) {
        super(purchaseOrderId, status);
        this.purchaseOrderId = purchaseOrderId;
    }
}
