/*
 * Shows an alert telling the user a reorder failed, with a button that opens
 * OrderHistoryDetailsActivity for the purchase id in the "purchase_id" argument. The id is read
 * once, when the dialog is built, and captured by the button handler.
 */
package com.soltator.marketsection.dialogfragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.soltator.marketsection.R;
import com.soltator.marketsection.activities.OrderHistoryDetailsActivity;

import androidx.appcompat.app.AlertDialog;

public class OrderHistoryReorderFailedDialogFragment extends DialogFragment {
    public static final int NO_ID = 0;

    // == Overrides ==
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String purchaseId = getArguments().getString("purchase_id");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);

        builder.setTitle(R.string.order_history_reorder_failed_title);
        builder.setMessage(R.string.order_history_reorder_failed_message_overview);
        builder.setPositiveButton(R.string.order_history_open_details, (dialog, which) -> {
            Intent intent = new Intent(getActivity(), OrderHistoryDetailsActivity.class);
            intent.putExtra("purchase_id", purchaseId);
            // The activity is launched through the fragment rather than the host activity, so its
            // result comes back to this fragment under request code 4554.
            startActivityForResult(intent, 4554);
        });
        builder.setCancelable(true);

        return builder.create();
    }
}
