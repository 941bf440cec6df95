/*
 * Handles the address-format response for one of two screens. The constructor sets either summary
 * or billing and leaves the other null, and both callbacks branch on summary being non-null, so a
 * callback built for billing always takes the else branch. A usable body gets the prefill
 * attached. It then either becomes the summary's address format and refreshes the summary's views,
 * or builds the billing form's AddressHelper from the billing values. A non-2xx response or a null
 * body shows the generic error, while a network failure shows the no-connection message; the
 * loader is hidden in each case.
 */
package app.quadalio.checkout.listeners;

import android.view.View;

import com.soltator.checkout.activities.BillingAddressActivity;
import com.soltator.checkout.activities.OrderSummaryBaseActivity;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.Prefill;

import java.util.Map;

import app.checkout.listeners.BillingSameAsShippingListener;
import app.quadalio.checkout.helpers.AddressHelper;
import app.quadalio.checkout.ui.OrderSummaryPresenter;
import app.checkout.util.CheckoutUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * The country's address format, with the user's prefill: on the order summary it shows the
 * delivery part and the payment options; on the billing screen it builds the billing form.
 */
public class AddressFormatCallback implements Callback<AddressFormat> {
    public final OrderSummaryBaseActivity summary;
    public final BillingAddressActivity billing;
    public final Prefill prefill;

    public AddressFormatCallback(OrderSummaryBaseActivity activity, Prefill prefill) {
        this.summary = activity;
        this.billing = null;
        this.prefill = prefill;
    }

    public AddressFormatCallback(BillingAddressActivity activity, Prefill prefill) {
        this.summary = null;
        this.billing = activity;
        this.prefill = prefill;
    }

    @Override
    public void onResponse(Call<AddressFormat> call, Response<AddressFormat> response) {
        // A non-2xx response is treated like an empty body, so both reach the error branches
        // below.
        AddressFormat format = response.isSuccessful() ? response.body() : null;
        // The prefill is attached only when one was given; a null prefill leaves whatever prefill
        // the parsed format already carries.
        if (format != null && prefill != null) {
            format.prefill = prefill;
        }
        if (summary != null) {
            if (format == null) {
                summary.hideLoading();
                CheckoutUtils.showGenericError(summary);
                return;
            }
            // The format and the flag are assigned before the refresh calls, so those calls run
            // with both already in place.
            summary.addressFormat = format;
            summary.paymentFlowActive = true;
            summary.refreshDeliveryView();
            summary.refreshOrderSummary();
            // Review-screen tracking runs only when the activity also implements the presenter's
            // Listener interface; other summary activities skip it.
            if (summary instanceof OrderSummaryPresenter.Listener) {
                ((OrderSummaryPresenter.Listener) summary).trackReviewOrderScreen();
            }
            summary.hideLoading();
        } else {
            // The billing spinner is hidden before the null check, so it is gone on both the error
            // path and the success path.
            billing.loadingContainer.setVisibility(View.GONE);
            if (format == null) {
                CheckoutUtils.showGenericError(billing);
                return;
            }
            // The billing address from the intent data wins; the prefill's billing address is used
            // only when that is null, and the form gets null when neither exists.
            Map<String, String> values = billing.addressIntentData.billingAddress;
            if (values == null && prefill != null && prefill.billing != null) {
                values = prefill.billing.address;
            }
            // The false flag and billingContainer make this the billing form;
            // ShowAddressFormatCallback builds the shipping form with true.
            billing.paymentHelper = new AddressHelper(billing, billing.billingContainer, format, false, values);
            // The same-as-delivery switch is offered only when a delivery address exists to copy
            // from.
            if (billing.addressIntentData.deliveryAddress != null) {
                billing.sameAsDeliveryContainer.setVisibility(View.VISIBLE);
                billing.sameAsDeliverySwitch.setOnCheckedChangeListener(new BillingSameAsShippingListener(billing));
            }
            billing.continueContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(Call<AddressFormat> call, Throwable t) {
        if (summary != null) {
            summary.hideLoading();
            summary.showErrorDialog(summary.getString(R.string.no_internet_connection));
        } else {
            billing.loadingContainer.setVisibility(View.GONE);
            CheckoutUtils.showSnackbar(billing, R.string.no_internet_connection);
        }
    }
}
