package app.checkout.listeners;

import com.soltator.CoreApplication;
import com.soltator.checkout.activities.WineClubOrderSummaryActivity.WineClubOrderSummaryHolder;

import app.checkout.util.CheckoutUtils;

/**
 * Handles the reply to the wine club subscribe request sent by SetupIntentResultRunnable.
 */
public class WineClubSubscribeCallback implements u.f_2<q.m0> {
    public final WineClubOrderSummaryHolder holder;

    public WineClubSubscribeCallback(WineClubOrderSummaryHolder holder) {
        this.holder = holder;
    }

    @Override
    public void k(u.d<q.m0> call, Throwable t) {
        holder.activity.hideLoading();
        CoreApplication.showMessage(t.getMessage());
    }

    @Override
    public void w(u.d<q.m0> call, u.a0<q.m0> response) {
        if (response.a()) {
            holder.activity.onOrderPlaced(null);
        } else {
            // Otherwise loading is cleared and the error parsed from the response is shown, and
            // the activity stays open.
            holder.activity.hideLoading();

            String errorString = CheckoutUtils.parseErrorResponse(response).getError().message;

            CoreApplication.showMessage(errorString);
        }
    }
}
