package app.quadalio.checkout.listeners;

import android.view.View;

import com.soltator.checkout.activities.DeliveryAddressActivity;

import java.util.HashMap;

import app.quadalio.checkout.helpers.AddressHelper;

/**
 * Continue on the delivery screen: a form with a missing or malformed field stays; else its
 * values become the delivery address, which is confirmed first when the format asks for it.
 */
public class ContinueViewClickListener implements View.OnClickListener {
    public final DeliveryAddressActivity activity;

    public ContinueViewClickListener(DeliveryAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddressHelper.hideKeyboard(activity);
        AddressHelper form = activity.addressForm;
        if (form == null || form.hasInvalidFields()) {
            return;
        }
        HashMap<String, String> values = form.getFormValues();
        activity.formValues = values;
        activity.addressData.deliveryAddress = values;
        activity.addressData.shippingAddress = values;
        activity.addressData.fullAddress = values;
        activity.addressData.addressFields = values;
        activity.addressData.fieldValues = values;
        if (form.addressFormat.display_fields.shipping.must_validate) {
            AddressHelper.trackNavigation("Shipping info", "Address Confirmation", activity.cart);
            form.confirmAddress(activity.cart != null ? activity.cart.id : null, "Shipping info");
        } else if (activity.wineClubId != null) {
            activity.checkWineClubs();
        } else {
            activity.validateAndContinue("Shipping info");
        }
    }
}
