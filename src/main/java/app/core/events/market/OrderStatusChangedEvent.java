package app.core.events.market;

/** An order's status changed: its row in the order history is shown anew. */
public class OrderStatusChangedEvent {
    public final String purchaseId;

    public OrderStatusChangedEvent(String purchaseId) {
        this.purchaseId = purchaseId;
    }
}
