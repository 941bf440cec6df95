package app.quadalio.callbacks;

/** Goes on with a cart that now holds the bottles of a mixed case. */
public interface CheckoutCallback {
    void onCartReady(long cartId);
}
