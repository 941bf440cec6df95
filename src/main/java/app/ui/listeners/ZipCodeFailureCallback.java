/*
 * Handles both outcomes of saving a new zip code for the input bottom sheet, reaching the fragment
 * through the submitter it holds; each outcome first hides the progress view. A failure tracks a
 * Fail-user event with both messages and shows the server's debug message in an error dialog while
 * the activity is alive. A success posts a ZipCodeUpdatedEvent if the fragment asked for a cart
 * update, then passes the zip code to onZipCodeSaved.
 */
package app.ui.listeners;

import android.view.View;

import app.checkout.util.CheckoutUtils;
import app.quadalio.analytics.AnalyticsEvents;
import app.ui.events.cart.ZipCodeUpdatedEvent;
import app.quadalio.cart.CartManager;

import com.soltator.CoreApplication;
import com.soltator.fragments.InputZipCodeBottomSheetDialogFragment;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

/**
 * Callback for the result of saving a new zip code.
 */
public class ZipCodeFailureCallback implements CartManager.FailureListener {

    public ZipCodeFailureCallback(InputZipCodeBottomSheetDialogFragment.ZipCodeSubmitter outerFragment, String zipCode) {
        this.outerFragment = outerFragment;
        this.zipCode = zipCode;
    }

    @Override
    public void onFailure(String userMessage, String debugMessage) {
        outerFragment.fragment.progressView.setVisibility(View.GONE);
        // The last element is a single value with no key before it, joining both messages.
        // Example: "App Message: X <--> Server message: Y".
        Serializable[] serializables = {"Source", outerFragment.fragment.source, "Action", "Fail-user",
                "App Message: " + userMessage + " <--> Server message: " + debugMessage};
        CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.ZIP_CODE_REQUEST_ACTION, serializables);

        // The event is tracked even when the activity is gone; only the dialog needs a live
        // activity.
        if (outerFragment.fragment.getActivity() != null && !outerFragment.fragment.getActivity().isFinishing()) {
            CheckoutUtils.showErrorDialog(outerFragment.fragment.getActivity(), debugMessage);
        }
    }

    @Override
    public void onSuccess() {
        outerFragment.fragment.progressView.setVisibility(View.GONE);

        if (outerFragment.fragment.updateCart) {
            // The event is posted before onZipCodeSaved is called.
            EventBus.getDefault().post(new ZipCodeUpdatedEvent());
        }

        InputZipCodeBottomSheetDialogFragment.onZipCodeSaved(outerFragment.fragment, zipCode);
    }

    public final InputZipCodeBottomSheetDialogFragment.ZipCodeSubmitter outerFragment;
    public final String zipCode;
}
