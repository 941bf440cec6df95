/*
 * A single shared a_2.a_3 listener that ignores every call, for places that need a listener but no
 * reaction.
 */
package app.checkout.listeners;

import b.o.a.a_2;

public final class BillingAddressNoOpListener implements a_2.a_3 {
    public static final BillingAddressNoOpListener INSTANCE = new BillingAddressNoOpListener();

    @Override
    public final void a(boolean newSelection, String fullName, String text) {
        // Input changes need no handling here
    }
}
