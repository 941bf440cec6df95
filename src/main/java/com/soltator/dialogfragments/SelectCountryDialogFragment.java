/*
 * Lists every ISO country code as a display name in a single-choice dialog, with the country
 * matching the "selected" argument pre-checked. A tap builds a Country with the lower-case code
 * and the shown name, hands it to the host as a SelectionListener, and closes. A cancel calls the
 * host's onCancel.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.locale.manager.LocaleManager;
import app.soltator.listeners.SelectionListener;

import com.soltator.databasemanager.vivinomodels.Country;

import java.util.Locale;

import soltator.web.app.R;

/** Picks a country, named in the app's language; the host (a SelectionListener) gets it. */
public class SelectCountryDialogFragment extends DialogFragment {

    /** shipping: only the shop's countries (not used by its callers); selected: the code shown as picked. */
    public static SelectCountryDialogFragment newInstance(boolean shipping, String selected) {
        // Only "selected" goes into the arguments.
        SelectCountryDialogFragment fragment = new SelectCountryDialogFragment();
        Bundle args = new Bundle();
        args.putString("selected", selected);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Locale.getISOCountries gives the two-letter codes in upper case.
        String[] codes = Locale.getISOCountries();
        String[] names = new String[codes.length];
        // This stays -1, meaning nothing checked, when "selected" is null or matches no code.
        int checked = -1;
        String language = LocaleManager.getInstance().getLanguage();
        String selected = requireArguments().getString("selected");
        for (int i = 0; i < codes.length; i++) {
            // names[i] is built for codes[i], so the tapped index maps straight back to its code.
            names[i] = new Locale(language, codes[i]).getDisplayCountry();
            // Ignoring case lets "us" match "US", and equalsIgnoreCase(null) is false, so a null
            // selection checks nothing.
            if (codes[i].equalsIgnoreCase(selected)) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.select_country)
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    Country country = new Country();
                    // Using Locale.US keeps the lower-casing the same whatever the device locale
                    // is, for example "US" becomes "us".
                    country.code = codes[which].toLowerCase(Locale.US);
                    country.name = names[which];
                    ((SelectionListener) requireActivity()).onCountrySelected(country);
                    // The host is told before the dialog closes.
                    dialog.dismiss();
                })
                .setOnCancelListener(dialog -> ((SelectionListener) requireActivity()).onCancel())
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Super runs first so DialogFragment handles the cancel before the host is told.
        super.onCancel(dialog);
        ((SelectionListener) requireActivity()).onCancel();
    }
}
