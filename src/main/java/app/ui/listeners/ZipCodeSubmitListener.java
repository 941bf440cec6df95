/*
 * Submit handler for the zip code sheet. It checks the typed code against the field's rules and
 * shows an error on the input when they fail. A valid code is either checked with the server
 * through CartManager or submitted directly, depending on the country.
 */
package app.ui.listeners;

import android.text.TextUtils;
import android.view.View;

import app.quadalio.cart.CartManager;

import com.soltator.CoreApplication;
import com.soltator.fragments.InputZipCodeBottomSheetDialogFragment;
import com.soltator.jsonModels.address.Field;
import com.soltator.views.R;

public final class ZipCodeSubmitListener implements View.OnClickListener {
    public final InputZipCodeBottomSheetDialogFragment.ZipFieldsCallback parent;
    public final Field field;

    public ZipCodeSubmitListener(InputZipCodeBottomSheetDialogFragment.ZipFieldsCallback parent, Field field) {
        this.parent = parent;
        this.field = field;
    }

    public final void onClick(View view) {
        InputZipCodeBottomSheetDialogFragment.ZipFieldsCallback callback = this.parent;
        Field zipField = this.field;
        String zipCode = callback.outer.zipInputLayout.getEditText().getText().toString();
        boolean hasError;
        // An empty entry gets the "required" error and goes no further.
        if (TextUtils.isEmpty(zipCode)) {
            InputZipCodeBottomSheetDialogFragment dialog = callback.outer;
            dialog.zipInputLayout.setError(dialog.getString(R.string.required));
            hasError = true;
        } else {
            boolean maskEmpty = TextUtils.isEmpty(zipField.mask);
            // Only the length is compared with the mask, not each character. For example, a
            // five-character mask rejects "1234" and accepts any five characters. With no mask,
            // any non-empty code passes.
            if (!maskEmpty && zipField.mask.length() != zipCode.length()) {
                InputZipCodeBottomSheetDialogFragment dialog = callback.outer;
                dialog.zipInputLayout.setError(dialog.getString(R.string.error_required_format, zipField.mask));
                hasError = true;
            } else {
                hasError = false;
            }
        }

        if (!hasError) {
            String countryCode = callback.outer.countryCode;
            // Only the stored country's zip code is checked with the server
            if (countryCode != null && countryCode.equals(CoreApplication.instance.getPreferences().getString("pref_key_country", null))) {
                // The progress view is shown before the server call. ZipCodeFailureCallback gets
                // the typed code along with the callback.
                callback.outer.progressView.setVisibility(View.VISIBLE);
                CartManager.validateAddressField(callback.outer.getActivity(), callback.outer.countryCode, "zip", zipCode, null, new ZipCodeFailureCallback(callback, zipCode));
            } else {
                InputZipCodeBottomSheetDialogFragment.submitZipCode(callback.outer, zipCode);
            }
        }

    }
}
