/*
 * Offers the language codes from the app_languages resource by their display names, with the
 * current LocaleManager language pre-checked. A tap dismisses the dialog and passes the chosen
 * code to LocaleManager.setLocale along with the activity.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.locale.manager.LocaleManager;
import app.soltator.LanguageUtils;

import java.util.Arrays;

import soltator.web.app.R;

/** Picks the app's language; the change of "localeCode" lets the screen show itself in it. */
public class SelectLanguageDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog order follows the resource array order.
        String[] codes = getResources().getStringArray(R.array.app_languages);
        CharSequence[] names = new CharSequence[codes.length];
        for (int i = 0; i < codes.length; i++) {
            // names[i] belongs to codes[i], so the tapped index is also the code's index.
            names[i] = LanguageUtils.getLanguageName(codes[i]);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.select_language)
                .setSingleChoiceItems(names, Arrays.asList(codes).indexOf(LocaleManager.getInstance().getLanguage()), (dialog, which) -> {
                    // indexOf returns -1 when the current language is not in the array, and then
                    // no item starts checked.
                    dialog.dismiss();
                    LocaleManager.getInstance().setLocale(requireActivity(), codes[which]);
                })
                .create();
    }
}
