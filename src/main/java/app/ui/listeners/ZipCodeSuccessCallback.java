/*
 * Handles the cart update that follows entering a new zip code. On success it tracks the result,
 * stores the zip code under "pref_key_zip", then either resumes the pending add-to-cart with that
 * zip code or dismisses the sheet. On failure it uses the per-vintage result map to choose between
 * reporting an error and closing quietly.
 */
package app.ui.listeners;

import android.view.View;

import app.checkout.util.CheckoutUtils;
import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.cart.CartManager;

import com.soltator.CoreApplication;
import com.soltator.fragments.InputZipCodeBottomSheetDialogFragment;
import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;

import java.io.Serializable;
import java.util.Map;

/**
 * Callback for the result of updating the cart with a new zip code.
 */
public class ZipCodeSuccessCallback implements CartManager.SuccessListener {
    public final InputZipCodeBottomSheetDialogFragment fragment;
    public final String zipCode;

    public ZipCodeSuccessCallback(InputZipCodeBottomSheetDialogFragment fragment, String zipCode) {
        this.fragment = fragment;
        this.zipCode = zipCode;
    }

    @Override
    public void onSuccess(Map<Long, Boolean> cartUpdate) {
        Serializable[] serializables = {"Source", fragment.source, "Action", "Success"};
        CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.ZIP_CODE_REQUEST_ACTION, serializables);

        fragment.progressView.setVisibility(View.GONE);
        CoreApplication.instance.getPreferences().edit().putString("pref_key_zip", zipCode).apply();

        // Pending add-to-cart arguments mean the sheet was opened during an add-to-cart. The add
        // is re-run with the new zip code and the sheet's progress view, and the sheet is not
        // dismissed here.
        QuantityPickerBottomSheetDialogFragment.AddToCartArgs quantityPickerArgs = fragment.addToCartArgs;
        if (quantityPickerArgs != null) {
            quantityPickerArgs.zipCode = zipCode;
            QuantityPickerBottomSheetDialogFragment.addToCart(
                    null,
                    fragment,
                    fragment.progressView,
                    quantityPickerArgs
            );
        } else if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.dismiss();
        }
    }

    @Override
    public void onFailure(Map<Long, Boolean> cartUpdate, String userMessage, String debugMessage) {
        fragment.progressView.setVisibility(View.GONE);

        // Example: with updateCart false and vintageId 42 mapped to false, the sheet just closes
        // without tracking. If 42 maps to true or is missing, or updateCart is true, a Fail-cart
        // event is tracked and the debug message appears in a snackbar.
        if (
                fragment.updateCart ||
                        fragment.vintageId == null ||
                        !cartUpdate.containsKey(fragment.vintageId) ||
                        cartUpdate.get(fragment.vintageId)
        ) {
            Serializable[] serializables = {"Source", fragment.source, "Action", "Fail-cart",
                    "App Message: " + userMessage + " <--> Server message: " + debugMessage};
            CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.ZIP_CODE_REQUEST_ACTION, serializables);

            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                CheckoutUtils.showSnackbarMessage(fragment.getActivity(), debugMessage);
            }
        } else {
            // Reached only when no cart update was asked for and this vintage's entry is false;
            // the sheet closes with no message.
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.dismiss();
            }
        }
    }

}
