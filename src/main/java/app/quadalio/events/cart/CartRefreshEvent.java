package app.quadalio.events.cart;

/** Posted when CartManager holds the carts as the server has just returned them. */
public class CartRefreshEvent {
}
