/*
 * Continues the wine club checkout once the earlier step succeeds by opening the delivery step for
 * a result. It passes the country code, the selected option's currency code, the club id and the
 * address data, with the launch source set to Review order. The result comes back under request
 * code 1003.
 */
package app.checkout.listeners;

import android.content.Intent;

import com.soltator.checkout.activities.DeliveryIntermediateActivity;
import com.soltator.checkout.activities.WineClubOrderSummaryActivity;

import app.core.checkout.helpers.CheckoutCompleteListener;
import app.quadalio.api.ApiClient;

public final class WineClubDeliveryCallback implements CheckoutCompleteListener {
    public final WineClubOrderSummaryActivity activity;

    public WineClubDeliveryCallback(WineClubOrderSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        final WineClubOrderSummaryActivity activity1 = activity;
        // The entered address fields are copied into the form values before the data is packed
        // into the intent, so the delivery screen starts from what was already entered.
        activity1.addressIntentData.formValues = activity1.addressIntentData.addressFields;

        Intent intent = new Intent(activity1, DeliveryIntermediateActivity.class);
        intent.putExtra("countryCode", ApiClient.getCountryCode());
        intent.putExtra("CurrencyCode", activity1.selectedOption.currencyCode.getCurrencyCode());
        intent.putExtra("wine club id", activity1.wineClub.id);
        intent.putExtra("ARG_ADDRESS_INTENT_DATA", activity1.addressIntentData);
        intent.putExtra("ARG_LAUNCHED_FROM", "Review order");
        activity1.startActivityForResult(intent, 1003);
    }
}
