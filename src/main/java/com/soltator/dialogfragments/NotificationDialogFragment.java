/*
 * Shows a title and a message with a single OK button. The factory puts all three values into the
 * fragment arguments so they survive re-creation. OK reads the code at click time and passes it
 * on.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** Shows a title and a message; OK reports the dialog's code to the host if it is a Listener. */
public class NotificationDialogFragment extends DialogFragment {

    /**
     * The host activity implements this interface to learn which notification was acknowledged.
     */
    public interface Listener {
        void onNotificationResult(int code);
    }

    /**
     * The code lets one host tell its notification dialogs apart in onNotificationResult.
     */
    public static NotificationDialogFragment newInstance(String title, String message, int code) {
        NotificationDialogFragment fragment = new NotificationDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putInt("code", code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString("title"))
                .setMessage(requireArguments().getString("message"))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // A host that is not a Listener gets no callback. Dismissing with back or an
                    // outside tap skips this handler, so no result is reported then.
                    if (getActivity() instanceof Listener) {
                        ((Listener) getActivity()).onNotificationResult(requireArguments().getInt("code"));
                    }
                })
                .create();
    }
}
