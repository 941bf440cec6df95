package app.activity.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.soltator.activities.CreateNewAccountBaseActivity;

import soltator.web.app.R;

/** Editing the password clears the "already registered" state: the message goes, the fields get their colour back. */
public class PasswordTextWatcher implements TextWatcher {
    public final CreateNewAccountBaseActivity activity;

    public PasswordTextWatcher(CreateNewAccountBaseActivity activity) {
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
        activity.emailAlreadyRegisteredText.setVisibility(View.GONE);
        activity.needHelpText.setVisibility(View.GONE);
        activity.emailInput.getEditText().setTextColor(activity.getColor(R.color.account_text));
        activity.passwordInput.getEditText().setTextColor(activity.getColor(R.color.account_text));
    }
}
