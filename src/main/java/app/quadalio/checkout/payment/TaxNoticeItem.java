package app.quadalio.checkout.payment;

import soltator.web.app.R;

/** A note in the payment options on the taxes of an order (Belgium). */
public class TaxNoticeItem {
    public final int textRes = R.string.tax_notice_be;
}
