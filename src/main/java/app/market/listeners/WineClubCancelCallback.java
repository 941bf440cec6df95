/*
 * Handles the reply to a wine-club cancel request for the management activity. A network failure
 * or an unsuccessful response hides the progress dialog and shows a snackbar. A successful
 * response keeps the dialog showing and runs WineClubCancelRefresher on a one-off background
 * thread.
 */
package app.market.listeners;

import com.soltator.jsonModels.ErrorResponse;
import com.soltator.marketsection.R;
import com.soltator.marketsection.activities.WineClubSubscriptionManagementActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.checkout.util.CheckoutUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WineClubCancelCallback implements Callback<Void> {
    public final WineClubSubscriptionManagementActivity activity;

    public WineClubCancelCallback(WineClubSubscriptionManagementActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onFailure(Call<Void> call, Throwable throwable) {
        this.activity.progressDialog.hide();
        CheckoutUtils.showSnackbar(this.activity, R.string.something_went_wrong_please_try_again_later);
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        if (response.isSuccessful()) {
            this.activity.progressDialog.show();
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new WineClubCancelRefresher(this));
            // Calling shutdown right after execute lets the submitted task run to completion and
            // then ends the thread, so each successful response creates and releases its own
            // single-thread executor.
            executor.shutdown();
            return;
        }
        this.activity.progressDialog.hide();
        ErrorResponse errorResponse = CheckoutUtils.parseErrorResponse(response);
        // Shows the server's message when the error body parses and contains an error object;
        // otherwise it falls back to the generic oops_error text.
        CheckoutUtils.showSnackbarMessage(this.activity, (errorResponse == null || errorResponse.getError() == null) ? this.activity.getString(R.string.oops_error) : errorResponse.getError().getMessage());
    }
}
