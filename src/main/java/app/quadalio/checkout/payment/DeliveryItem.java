package app.quadalio.checkout.payment;

import soltator.web.app.R;

/** A note in the payment options on how orders are delivered (the Netherlands). */
public class DeliveryItem {
    public final int textRes = R.string.delivery_notice_nl;
}
