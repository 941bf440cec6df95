package app.quadalio.errors;

import com.soltator.jsonModels.PurchaseOrderBody;

/** A screen told that a step failed. */
public interface ErrorHandler {
    void onError();

    /** The order that the payment details make (a screen that places none ignores it). */
    default void onPurchaseOrderBody(PurchaseOrderBody purchaseOrderBody) {
    }
}
