/*
 * Puts a fast-scrolling ListView backed by CountryListAdapter inside an AlertDialog. A row tap
 * passes that row's String item to the host as a SelectionListener, then closes the dialog.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.soltator.listeners.SelectionListener;
import app.ui.CountryListAdapter;

import soltator.web.app.R;

/** Picks a US state from the A-Z list; the host (a SelectionListener) gets it. */
public class SelectStateDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CountryListAdapter adapter = new CountryListAdapter(requireContext());
        ListView list = new ListView(requireContext());
        list.setAdapter(adapter);
        // Fast scroll shows a drag thumb for jumping through the long list.
        list.setFastScrollEnabled(true);
        // The adapter's item is cast to String, so CountryListAdapter must return String items.
        list.setOnItemClickListener((parent, view, position, id) -> {
            ((SelectionListener) requireActivity()).onStateSelected((String) adapter.getItem(position));
            dismiss();
        });
        return new AlertDialog.Builder(requireContext()).setTitle(R.string.select_state).setView(list).create();
    }
}
