/*
 * Lets the user edit an e-mail address, prefilled from the "email" extra. A confirm tap returns it
 * as the "email" extra of a RESULT_OK result, but only if it matches the platform's e-mail
 * pattern. The touch listener is given this activity. The clear button empties the field and hides
 * itself.
 */
package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import app.activity.handlers.VerifyAccountTouchListener;

import soltator.web.app.R;

/** Confirms the e-mail address of the account; the confirmed address comes back as "email". */
public class VerifyAccountActivity extends BaseFragmentActivity {
    /**
     * Made visible after a confirm tap with an address that fails the pattern; nothing in this
     * class hides it again.
     */
    public View errorView;
    public EditText inputField;
    public View clearButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_account);
        errorView = findViewById(R.id.verify_error);
        inputField = findViewById(R.id.verify_email);
        clearButton = findViewById(R.id.verify_clear);
        inputField.setText(getIntent().getStringExtra("email"));
        inputField.setOnTouchListener(new VerifyAccountTouchListener(this));
        clearButton.setOnClickListener(v -> {
            inputField.setText("");
            clearButton.setVisibility(View.GONE);
        });
        findViewById(R.id.verify_confirm).setOnClickListener(v -> {
            String email = inputField.getText().toString().trim();
            if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                setResult(RESULT_OK, new Intent().putExtra("email", email));
                finish();
            } else {
                // On a failed check the screen stays open and no result is set.
                errorView.setVisibility(View.VISIBLE);
            }
        });
    }
}
