package app.quadalio.checkout.payment;

import android.net.Uri;

import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.PurchaseOrderFull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.PayPalCancellationWorker;
import com.soltator.workers.PayPalConfirmationWorker;

import app.quadalio.checkout.state.CheckoutFormState;
import soltator.web.app.R;

/**
 * Paying with PayPal, the last of the payment options: the order is placed first and paid on
 * PayPal's page, which sends the user back to the app; the return is confirmed or cancelled
 * through the workers.
 */
public class FooterItem extends PaymentOptionState {

    public FooterItem() {
        super(R.string.paypal);
    }

    @Override
    public PurchaseOrderBody prepareOrder(CheckoutFormState formState) {
        purchaseOrder = buildOrder(formState, "paypal", null);
        return purchaseOrder;
    }

    /** PayPal's page returns with status "success" when the user paid; anything else cancels the order. */
    @Override
    public void handleReturn(Uri uri, PurchaseOrderFull order) {
        if ("success".equals(uri.getQueryParameter("status"))) {
            ConnectedWorker.enqueueUniqueWork("PayPalConfirmationWorker" + order.id,
                    new Data.Builder().putString("purchase_order_id", order.id).build(), PayPalConfirmationWorker.class,
                    ExistingWorkPolicy.REPLACE);
        } else {
            PayPalCancellationWorker.enqueueCancellation(order.id, order.cancellation_token);
        }
    }
}
