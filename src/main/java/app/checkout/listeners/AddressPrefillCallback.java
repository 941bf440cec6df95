/*
 * Takes the prefill reply for a chosen suggestion. The loading overlay and progress view are
 * hidden on every outcome. Then either the shipping form opens with the returned address, or a
 * generic error appears.
 */
package app.checkout.listeners;

import android.view.View;

import com.soltator.checkout.activities.AddressFinderActivity;
import com.soltator.jsonModels.address.Prefill;

import app.checkout.util.CheckoutUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The whole address of the suggestion taken: the shipping form opens filled in with it. */
public class AddressPrefillCallback implements Callback<Prefill> {
    public final AddressFinderActivity activity;

    public AddressPrefillCallback(AddressFinderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<Prefill> call, Response<Prefill> response) {
        // These are hidden first, on success and error alike, so neither outcome leaves the screen
        // blocked.
        activity.loadingOverlay.setVisibility(View.GONE);
        activity.progressView.setVisibility(View.GONE);
        // A failed status, an empty body or a body without shipping all count as errors.
        if (response.isSuccessful() && response.body() != null && response.body().shipping != null) {
            activity.showAddressForm(response.body().shipping.address, false);
        } else {
            CheckoutUtils.showGenericError(activity);
        }
    }

    @Override
    public void onFailure(Call<Prefill> call, Throwable t) {
        activity.loadingOverlay.setVisibility(View.GONE);
        activity.progressView.setVisibility(View.GONE);
        CheckoutUtils.showGenericError(activity);
    }
}
