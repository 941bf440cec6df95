/*
 * Builds an AlertDialog around a single text field. OK trims the text and passes it to the host
 * activity through whichever of the two listener interfaces it implements, or through both if it
 * implements both. Cancel only closes the dialog.
 */
package com.soltator.checkout;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** Asks for delivery instructions in the user's own words; the screen that opened it takes them. */
public class AddDeliveryInstructionsDialogFragment extends DialogFragment {

    /** The order summary's side. */
    public interface InstructionsListener {
        void onDeliveryInstructionsChanged(String instructions);
    }

    /** The delivery screen's side. */
    public interface OnDeliveryInstructionsListener {
        void onDeliveryInstructionsAdded(String deliveryInstructions);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The field is created with the dialog, so the typed text lives only as long as the dialog
        // does.
        EditText text = new EditText(requireContext());
        text.setHint(R.string.delivery_instructions);
        return new AlertDialog.Builder(requireContext()).setTitle(R.string.delivery_instructions).setView(text)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Blank input is passed on as an empty string, not skipped.
                    String instructions = text.getText().toString().trim();
                    // A host that implements neither interface gets nothing, and the dialog simply
                    // closes.
                    if (getActivity() instanceof InstructionsListener) {
                        ((InstructionsListener) getActivity()).onDeliveryInstructionsChanged(instructions);
                    }
                    if (getActivity() instanceof OnDeliveryInstructionsListener) {
                        ((OnDeliveryInstructionsListener) getActivity()).onDeliveryInstructionsAdded(instructions);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).create();
    }
}
