/*
 * Keeps the first-name clear button's visibility in step with the field's text after every edit.
 */
package app.soltator.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.soltator.activities.NewProfileBaseActivity;

/** Shows the first name's clear button while the field holds text. */
public class FirstNameTextWatcher implements TextWatcher {
    public final NewProfileBaseActivity activity;

    public FirstNameTextWatcher(NewProfileBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text of spaces alone counts as empty: trimming leaves nothing, so the button is gone
        // rather than visible.
        activity.clearFirstNameButton.setVisibility(s.toString().trim().isEmpty() ? View.GONE : View.VISIBLE);
    }
}
