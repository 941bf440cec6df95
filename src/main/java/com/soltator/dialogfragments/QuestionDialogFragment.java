/*
 * Shows a two-button question whose message, title, button texts and code are stored as fragment
 * arguments. Both buttons go through answer, which passes the code and the yes/no choice to the
 * host activity when it is a Listener.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** Asks a question with two answers; the host, if it is a Listener, hears the dialog's code and the answer. */
public class QuestionDialogFragment extends DialogFragment {

    /**
     * yes is true for the positive button and false for the negative one.
     */
    public interface Listener {
        void onQuestionAnswered(int code, boolean yes);
    }

    /**
     * The message comes before the title in this signature, which is the reverse of how the dialog
     * shows them.
     */
    public static QuestionDialogFragment newInstance(String message, String title, String yes, String no, int code) {
        QuestionDialogFragment fragment = new QuestionDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("title", title);
        args.putString("yes", yes);
        args.putString("no", no);
        args.putInt("code", code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(args.getString("yes"), (dialog, which) -> answer(true))
                .setNegativeButton(args.getString("no"), (dialog, which) -> answer(false))
                .create();
    }

    /**
     * A host that is not a Listener is skipped silently. A cancel by back or an outside tap never
     * reaches here, so the host hears nothing in that case.
     */
    private void answer(boolean yes) {
        if (getActivity() instanceof Listener) {
            ((Listener) getActivity()).onQuestionAnswered(requireArguments().getInt("code"), yes);
        }
    }
}
