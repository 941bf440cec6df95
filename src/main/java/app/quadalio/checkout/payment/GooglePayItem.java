package app.quadalio.checkout.payment;

import soltator.web.app.R;

/** Paying with Google Pay, as one of the payment options. */
public class GooglePayItem extends PaymentOptionState {
    public static final String LOG_TAG = "GooglePay";

    public GooglePayItem() {
        super(R.string.google_pay);
    }
}
