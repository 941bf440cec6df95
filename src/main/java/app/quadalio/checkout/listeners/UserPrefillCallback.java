/*
 * Moves on to loading the address format once the prefill request ends, passing the prefill on
 * success and null otherwise, then hides the loader.
 */
package app.quadalio.checkout.listeners;

import com.soltator.checkout.activities.OrderSummaryBaseActivity;
import com.soltator.jsonModels.address.Prefill;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The user's prefill on the order summary: the address format is loaded next, with it (or without). */
public class UserPrefillCallback implements Callback<Prefill> {
    public final OrderSummaryBaseActivity activity;

    public UserPrefillCallback(OrderSummaryBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<Prefill> call, Response<Prefill> response) {
        // A non-2xx response or an empty body still continues the flow, just as a network failure
        // does, only without a prefill.
        OrderSummaryBaseActivity.fetchAddressFormat(activity, response.isSuccessful() ? response.body() : null);
        // hideLoading runs after the next request has been started, on both the response and the
        // failure path.
        activity.hideLoading();
    }

    @Override
    public void onFailure(Call<Prefill> call, Throwable t) {
        OrderSummaryBaseActivity.fetchAddressFormat(activity, null);
        activity.hideLoading();
    }
}
