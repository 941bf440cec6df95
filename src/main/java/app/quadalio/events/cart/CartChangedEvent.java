package app.quadalio.events.cart;

/** Posted when the kept carts changed (an address field was set on them). */
public class CartChangedEvent {
}
