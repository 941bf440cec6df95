/*
 * Handles the reply to a subscription update. The progress dialog is hidden in every case. A
 * successful response closes the management activity; an unsuccessful response or a network
 * failure leaves it open and shows a snackbar.
 */
package app.market.listeners;

import com.soltator.jsonModels.ErrorResponse;
import com.soltator.marketsection.R;
import com.soltator.marketsection.activities.WineClubSubscriptionManagementActivity;

import app.checkout.util.CheckoutUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WineClubSubscriptionUpdateCallback implements Callback<Void> {
    public final WineClubSubscriptionManagementActivity activity;

    public WineClubSubscriptionUpdateCallback(WineClubSubscriptionManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<Void> call, Throwable throwable) {
        this.activity.progressDialog.hide();
        CheckoutUtils.showSnackbar(this.activity, R.string.something_went_wrong_please_try_again_later);
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        this.activity.progressDialog.hide();
        if (response.isSuccessful()) {
            this.activity.supportFinishAfterTransition();
            return;
        }
        ErrorResponse errorResponse = CheckoutUtils.parseErrorResponse(response);
        // The server's message is shown only when the body parses into an error response with an
        // error object; otherwise the generic oops_error string is used.
        CheckoutUtils.showSnackbarMessage(this.activity, (errorResponse == null || errorResponse.getError() == null) ? this.activity.getString(R.string.oops_error) : errorResponse.getError().getMessage());
    }
}
