package app.core.checkout.helpers;

import app.checkout.util.CheckoutUtils;

/** Told that the checkout step may go on (the legal consent is given). */
public interface CheckoutCompleteListener extends CheckoutUtils.ConsentListener {
    void onSuccess();

    @Override
    default void onConsentGiven() {
        onSuccess();
    }
}
