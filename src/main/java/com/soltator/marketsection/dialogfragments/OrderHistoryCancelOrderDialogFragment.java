/*
 * Builds a confirmation dialog that shows the purchase id from the "purchase_id" argument. When
 * the user taps the cancel-order button, it reports that id to the hosting context through
 * OrderCancelListener. The listener is picked up in onAttach, which runs before onCreateDialog, so
 * the button handler already sees it when the dialog is shown.
 */
package com.soltator.marketsection.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.soltator.marketsection.R;

import androidx.appcompat.app.AlertDialog;

public class OrderHistoryCancelOrderDialogFragment extends DialogFragment {
    public static final int NO_ID = 0;

    // == Fields ==
    public OrderCancelListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a host that implements the interface is kept; otherwise listener stays null and the
        // confirm button just closes the dialog without reporting anything.
        if (context instanceof OrderCancelListener) listener = (OrderCancelListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The "purchase_id" argument must be set before the dialog is shown; with no arguments
        // Bundle this line throws.
        final String purchaseId = getArguments().getString("purchase_id");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);

        builder.setMessage(getString(R.string.order_cancel_id, purchaseId));
        builder.setPositiveButton(R.string.order_cancel, (dialog, which) -> {
            if (listener != null) listener.onCancelOrder(purchaseId);
        });
        builder.setCancelable(true);

        return builder.create();
    }

    // == Nested ==
    public interface OrderCancelListener {
        void onCancelOrder(String purchaseId);
    }
}
