package app.quadalio.cart;

/** A screen that shows a cart and takes the cart's events (the order summary, the cart pages). */
public interface CartEventListener {
}
