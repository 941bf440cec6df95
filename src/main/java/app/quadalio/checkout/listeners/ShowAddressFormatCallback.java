/*
 * Handles the address-format response for the delivery screen and builds its shipping form, after
 * choosing one source of starting values and copying it. The copy always gets the screen's country
 * under the country key. A network failure, a non-2xx response and an empty body all end the same
 * way: the loader is hidden and the generic error is shown. On success the continue area shows,
 * and the delivery-instructions field shows for a cart that supports it.
 */
package app.quadalio.checkout.listeners;

import android.view.View;

import com.soltator.checkout.activities.DeliveryAddressActivity;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.Field;
import com.soltator.jsonModels.address.Prefill;
import com.soltator.jsonModels.address.ValidShippingLocations;

import java.util.HashMap;
import java.util.Map;

import app.checkout.util.CheckoutUtils;
import app.quadalio.checkout.helpers.AddressHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The address format of the delivery screen's country: builds the shipping form, filled from the
 * address found (prefillMap), else the one entered before, else the user's last one; the
 * countries to choose from are those the merchant ships to.
 */
public class ShowAddressFormatCallback implements Callback<AddressFormat> {
    public final DeliveryAddressActivity activity;
    public final Prefill prefill;
    public final ValidShippingLocations locations;

    public ShowAddressFormatCallback(DeliveryAddressActivity activity, Prefill prefill, ValidShippingLocations locations) {
        this.activity = activity;
        this.prefill = prefill;
        this.locations = locations;
    }

    @Override
    public void onResponse(Call<AddressFormat> call, Response<AddressFormat> response) {
        // The loader is hidden before the null check so it is gone on every path.
        activity.loadingContainer.setVisibility(View.GONE);
        AddressFormat format = response.isSuccessful() ? response.body() : null;
        if (format == null) {
            CheckoutUtils.showGenericError(activity);
            return;
        }
        // Unlike AddressFormatCallback, this assigns the prefill even when it is null, replacing
        // any prefill in the parsed format.
        format.prefill = prefill;
        Map<String, String> values = activity.prefillMap;
        // An earlier delivery address is reused only for the same country, compared
        // case-insensitively: with country "dk", a stored address with "DK" is reused and one with
        // "se" is skipped.
        if (values == null && activity.addressData.deliveryAddress != null
                && activity.country.equalsIgnoreCase(activity.addressData.deliveryAddress.get("country"))) {
            values = activity.addressData.deliveryAddress;
        }
        if (values == null && prefill != null && prefill.shipping != null) {
            values = prefill.shipping.address;
        }
        // The chosen map is copied, so the country put below leaves prefillMap, the stored
        // delivery address and the prefill unchanged; with no source, the form starts from a map
        // holding only the country.
        values = values != null ? new HashMap<>(values) : new HashMap<>();
        values.put("country", activity.country);
        // Only fields keyed "country" get the merchant's entries; without locations, the format's
        // own options stay.
        if (locations != null && locations.country != null) {
            for (Field field : format.display_fields) {
                if ("country".equals(field.key)) {
                    field.options = locations.country.entries;
                }
            }
        }
        // true makes this the shipping form; ContinueViewClickListener reads it back later through
        // activity.addressForm.
        activity.addressForm = new AddressHelper(activity, activity.shippingContainer, format, true, values);
        activity.continueContainer.setVisibility(View.VISIBLE);
        // The instructions field appears only for a cart that supports them, and its click goes
        // through DeliveryInstructionsClick, which checks the cart again.
        if (activity.cart != null && activity.cart.supportsDeliveryInstructions()) {
            activity.deliveryInstructionsField.setVisibility(View.VISIBLE);
            activity.deliveryInstructionsField.setOnClickListener(v -> DeliveryInstructionsClick.open(activity, activity.cart));
        }
    }

    @Override
    public void onFailure(Call<AddressFormat> call, Throwable t) {
        activity.loadingContainer.setVisibility(View.GONE);
        CheckoutUtils.showGenericError(activity);
    }
}
