/*
 * Handles the result of confirming a wine club setup intent. If the intent succeeded, it sends a
 * subscribe request built from the payment id, the intent id, the prefilled shipping and billing
 * addresses and the chosen option, and WineClubSubscribeCallback handles the response. If the
 * intent needs a new payment method, it clears loading and shows the intent's last setup error.
 * Any other status clears loading and shows the generic error.
 */
package app.checkout.listeners;

import android.util.Log;

import com.stripe.android.SetupIntentResult;
import com.stripe.android.model.SetupIntent;
import com.stripe.android.model.StripeIntent;
import com.soltator.CoreApplication;
import com.soltator.checkout.R;
import com.soltator.checkout.activities.WineClubOrderSummaryActivity;
import com.soltator.checkout.activities.WineClubOrderSummaryActivity.WineClubOrderSummaryHolder;
import com.soltator.jsonModels.WineClubBody;

import app.quadalio.api.ApiClient;
import okhttp3.ResponseBody;
import retrofit2.Call;

public final class SetupIntentResultRunnable implements Runnable {
    public final WineClubOrderSummaryHolder holder;
    public final SetupIntentResult setupResult;

    public SetupIntentResultRunnable(WineClubOrderSummaryHolder holder, SetupIntentResult setupResult) {
        this.holder = holder;
        this.setupResult = setupResult;
    }

    @Override
    public final void run() {
        final WineClubOrderSummaryHolder holder1 = holder;
        final SetupIntentResult setupResult1 = setupResult;

        Log.e(WineClubOrderSummaryActivity.TAG, "onSuccess");

        SetupIntent setupIntent = setupResult1.getIntent();
        StripeIntent.Status status = setupIntent.getStatus();
        if (status == StripeIntent.Status.Succeeded) {
            // Setup succeeded, confirm the order on your server
            WineClubBody wineClubBody = new WineClubBody(holder1.activity.wineClubPayment.paymentId,
                    setupIntent.getId(),
                    holder1.activity.addressFormat.prefill.shipping.address,
                    holder1.activity.addressFormat.prefill.billing.address,
                    holder1.activity.selectedOption);

            // This branch requires addressFormat, its prefill and both the shipping and billing
            // entries to be non-null, because the body above reads through all of them.
            Call<ResponseBody> call = ApiClient.getInstance().getRestInterface().subscribeToWineClub(holder1.activity.wineClub.id, wineClubBody);
            call.enqueue(new WineClubSubscribeCallback(holder1));
        } else if (status == StripeIntent.Status.RequiresPaymentMethod) {
            // Setup failed, allow retrying
            Log.w(WineClubOrderSummaryActivity.TAG, "Setup failed \u2013 allow retrying");
            // Loading is cleared before the message is shown so the screen is usable again.
            holder1.activity.hideLoading();
            // The catch covers a missing last setup error, falling back to the generic error text.
            try {
                String errorMessage = setupIntent.getLastSetupError().getMessage();
                CoreApplication.showMessage(errorMessage);
            } catch (Exception e) {
                CoreApplication.showMessageRes(R.string.error);
            }
        } else {
            holder1.activity.hideLoading();
            CoreApplication.showMessageRes(R.string.error);
        }
    }
}
