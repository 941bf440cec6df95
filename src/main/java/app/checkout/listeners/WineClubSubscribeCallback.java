/*
 * Handles the response to the wine club subscribe request. A successful HTTP response places the
 * order through the activity with a null argument. A network failure clears loading and shows the
 * throwable's message.
 */
package app.checkout.listeners;

import com.soltator.CoreApplication;
import com.soltator.checkout.R;
import com.soltator.checkout.activities.WineClubOrderSummaryActivity.WineClubOrderSummaryHolder;
import com.soltator.jsonModels.ErrorResponse;

import app.checkout.util.CheckoutUtils;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WineClubSubscribeCallback implements Callback<ResponseBody> {
    public final WineClubOrderSummaryHolder holder;

    public WineClubSubscribeCallback(WineClubOrderSummaryHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        holder.activity.hideLoading();
        CoreApplication.showMessage(t.getMessage());
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // isSuccessful is true only for status codes 200 to 299, and any other code takes the
        // error branch.
        if (response.isSuccessful()) {
            holder.activity.onOrderPlaced(null);
        } else {
            // Otherwise loading is cleared and the error parsed from the response (or the generic
            // error when none can be parsed) is shown, and the activity stays open.
            holder.activity.hideLoading();

            ErrorResponse errorResponse = CheckoutUtils.parseErrorResponse(response);
            // Both the parsed response and its error object are checked, so a body that parses but
            // has no error falls back to the generic message.
            if (errorResponse != null && errorResponse.getError() != null) {
                CoreApplication.showMessage(errorResponse.getError().message);
            } else {
                CoreApplication.showMessageRes(R.string.error);
            }
        }
    }
}
