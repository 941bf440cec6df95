/*
 * Retrofit callback for the shipping locations a cart backend can deliver to. It records each
 * country code under the cart's id in CartManager.shippingCountries. On success or failure it then
 * hands the cart items, intent and screens to QuantityPickerBottomSheetDialogFragment, which
 * either opens upselling or dismisses.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import app.quadalio.cart.CartManager;

import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.soltator.jsonModels.address.FieldListEntry;
import com.soltator.jsonModels.address.ValidShippingLocations;
import com.soltator.restmanager.vivinomodels.CartBackend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ShippingLocationsCallback implements Callback<ValidShippingLocations> {
    public final CartBackend cartBackend;
    public final List cartItems;
    public final Intent intent;
    public final Activity activity;
    public final DialogFragment fragment;

    public ShippingLocationsCallback(CartBackend cartBackend, List cartItems, Intent intent, Activity activity, DialogFragment fragment) {
        this.cartBackend = cartBackend;
        this.cartItems = cartItems;
        this.intent = intent;
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<ValidShippingLocations> call, Throwable error) {
        // A network failure records nothing but goes on to the same next step as a response.
        QuantityPickerBottomSheetDialogFragment.launchUpsellingOrDismiss(this.cartItems, this.intent, this.cartBackend, this.activity, this.fragment);
    }

    @Override
    public void onResponse(Call<ValidShippingLocations> call, Response<ValidShippingLocations> response) {
        ValidShippingLocations locations = response.body();
        // A missing body, country field or entry list leaves the stored countries as they are.
        if (locations != null) {
            FieldListEntry country = locations.country;
            if (country != null) {
                ArrayList<HashMap<String, String>> entries = country.entries;
                if (entries != null) {
                    Iterator<HashMap<String, String>> iterator = entries.iterator();

                    // Remembers every country this cart can be shipped to
                    while (iterator.hasNext()) {
                        // Each entry is a map, and only its keys are kept as country codes. For
                        // example, an entry with the key "FR" adds "FR".
                        for (String countryCode : iterator.next().keySet()) {
                            // The list for this cart is created at the first code it gets. Codes
                            // are appended to whatever list is already stored, with no clearing or
                            // duplicate check.
                            if (!CartManager.shippingCountries.containsKey(this.cartBackend.id)) {
                                CartManager.shippingCountries.put(this.cartBackend.id, new ArrayList<>());
                            }

                            CartManager.shippingCountries.get(this.cartBackend.id).add(countryCode);
                        }
                    }
                }
            }
        }

        // Runs even when no codes were found, so the flow never stops at this step.
        QuantityPickerBottomSheetDialogFragment.launchUpsellingOrDismiss(this.cartItems, this.intent, this.cartBackend, this.activity, this.fragment);
    }
}
