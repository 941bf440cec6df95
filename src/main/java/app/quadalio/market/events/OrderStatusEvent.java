package app.quadalio.market.events;

import com.soltator.jsonModels.Status;

/** The status a purchase order has now, after its payment was confirmed or cancelled. */
public class OrderStatusEvent {
    public final String purchaseId;
    public final Status status;

    public OrderStatusEvent(String purchaseId, Status status) {
        this.purchaseId = purchaseId;
        this.status = status;
    }
}
