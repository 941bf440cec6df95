package app.quadalio.checkout.payment;

import com.soltator.jsonModels.PurchaseOrderBody;

import java.io.Serializable;

/** A way to pay offered at checkout: its title and label, shown in the list of payment options. */
public class PaymentOptionState implements Serializable {
    public int titleRes;
    public int titleResId;
    public int labelRes;

    public PaymentOptionState(int titleRes) {
        this.titleRes = this.titleResId = this.labelRes = titleRes;
    }

    /** Told which payment option the user picked and whether the order can be placed with it. */
    public interface PaymentSelectionListener {
        void onPaymentSelected(PaymentOptionState paymentOption, boolean readyToOrder);
    }

    /** A screen that shows the payment options. */
    public interface OptionCallback {
    }

    /** Told that the payment details are complete (the order to review), or that they failed. */
    public interface ReviewListener {
        void onReviewOrder(PurchaseOrderBody purchaseOrderBody);

        void onError();
    }
}
