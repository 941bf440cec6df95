package com.soltator.dialogfragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.json.JSONObject;

import soltator.web.app.R;

/**
 * Asks whether the guest account's wines go into the account just signed in to. The option (how
 * the user signed in) goes back to the host (a Callback): onMergeOptionChosen to combine,
 * onMergeOptionSelected to keep them apart.
 */
public class MergeAccountDialogFragment extends DialogFragment {

    public interface Callback {
        void onMergeOptionChosen(int selectedItemId);

        void onMergeOptionSelected(int selectedItemId);

        void onFacebookProfile(JSONObject profile, boolean showProgress);
    }

    public static MergeAccountDialogFragment newInstance(int mergeOption) {
        MergeAccountDialogFragment fragment = new MergeAccountDialogFragment();
        Bundle args = new Bundle();
        args.putInt("merge_option", mergeOption);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int option = requireArguments().getInt("merge_option");
        Callback callback = (Callback) requireActivity();
        setCancelable(false);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.merge_account_title)
                .setMessage(R.string.merge_account_message)
                .setPositiveButton(R.string.merge_account_combine, (dialog, which) -> callback.onMergeOptionChosen(option))
                .setNegativeButton(R.string.merge_account_keep_apart, (dialog, which) -> callback.onMergeOptionSelected(option))
                .create();
    }
}
