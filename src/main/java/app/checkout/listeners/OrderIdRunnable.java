/*
 * Clears the cart session for one order id. The id is captured at construction, so the runnable
 * can be posted and run later.
 */
package app.checkout.listeners;

import app.quadalio.helpers.CartSessionClearer;

public final class OrderIdRunnable implements Runnable {
    public final long orderId;

    public OrderIdRunnable(long orderId) {
        this.orderId = orderId;
    }

    @Override
    public final void run() {
        long orderId1 = orderId;
        CartSessionClearer.clear(orderId1);
    }
}
