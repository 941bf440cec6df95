package app.quadalio.bus.events;

import com.soltator.jsonModels.Status;

/** A purchase order's status as the server now has it. */
public class PurchaseOrderStatusEvent {
    public final String purchaseOrderId;
    public final Status status;

    public PurchaseOrderStatusEvent(String purchaseOrderId, Status status) {
        this.purchaseOrderId = purchaseOrderId;
        this.status = status;
    }
}
