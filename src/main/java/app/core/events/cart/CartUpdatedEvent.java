package app.core.events.cart;

/** Posted when bottles were added to the cart of a merchant. */
public class CartUpdatedEvent {
    public final long merchantId;

    public CartUpdatedEvent(long merchantId) {
        this.merchantId = merchantId;
    }
}
