/*
 * Shows a note from its "title", "text" and "user_alias" arguments in an AlertDialog whose one OK
 * button only closes it.
 */
package com.soltator.marketsection;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** The whole note about the offers: its title, text and who wrote it. */
public class ReadMoreDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        String alias = arguments.getString("user_alias");
        String text = arguments.getString("text");
        // With an alias the message is the text, a blank line, then by_x filled with the alias;
        // without one it is the text alone.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(arguments.getString("title"))
                .setMessage(alias != null ? text + "\n\n" + getString(R.string.by_x, alias) : text)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
