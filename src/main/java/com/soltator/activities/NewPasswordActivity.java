/*
 * One text field serves two modes, chosen once in onCreate from the change_password extra and kept
 * in changePassword for send(). In change mode send() only enqueues a ChangePasswordWorker with
 * the password; the outcome comes back as a sticky PasswordChangedEvent, which is delivered even
 * if it was posted while this screen was not registered. In link mode send() requests a magic link
 * for the typed address and reports the reply in a dialog. The EventBus registration lasts from
 * onCreate to onDestroy.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.activity.handlers.DismissNewPasswordDialogListener;
import app.checkout.util.CheckoutUtils;
import app.quadalio.api.ApiClient;
import app.quadalio.tasks.events.PasswordChangedEvent;
import app.quadalio.util.SettingsKeys;

import com.soltator.jsonModels.ErrorResponse;
import com.soltator.workers.ChangePasswordWorker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * A new password. Signed out, the user asks for a magic link by e-mail ("email" prefills the
 * address); with "change_password" (after a magic-link login) the user types the new password,
 * which ChangePasswordWorker sends.
 */
public class NewPasswordActivity extends BaseFragmentActivity {
    public EditText field;
    public boolean changePassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_password);
        changePassword = getIntent().getBooleanExtra("change_password", false);
        field = findViewById(R.id.new_password_field);
        if (changePassword) {
            field.setHint(R.string.new_password);
            // Masks the typed characters for the password mode.
            field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            field.setText(getIntent().getStringExtra("email"));
        }
        findViewById(R.id.new_password_send).setOnClickListener(v -> send());
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void send() {
        // Trimmed in both modes, so spaces at either end of a new password are dropped too.
        String value = field.getText().toString().trim();
        if (changePassword) {
            WorkManager.getInstance(this).enqueue(new OneTimeWorkRequest.Builder(ChangePasswordWorker.class)
                    .setInputData(new Data.Builder().putString("password", value).build()).build());
            return;
        }
        ApiClient.get().getApi().requestMagicLink(value).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The error body is parsed only for a failed reply. The message is the server's
                // error message when one was parsed, and the generic error text otherwise.
                ErrorResponse error = response.isSuccessful() ? null : CheckoutUtils.parseErrorResponse(response);
                showMessage(response.isSuccessful() ? getString(R.string.magic_link_sent, value)
                        : error != null && error.getError() != null ? error.getError().getMessage() : getString(R.string.oops_error));
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Network-level failure, as opposed to an error reply from the server.
                showMessage(getString(R.string.try_again_when_you_are_online));
            }
        });
    }

    /** A changed password is told, then the signed-in user goes on to the main screen; a failure is only told. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(PasswordChangedEvent event) {
        // Removed first, so the same sticky event is not delivered again when the screen registers
        // anew.
        EventBus.getDefault().removeStickyEvent(event);
        // A null password is what marks the event as a failure.
        if (event.password == null) {
            showMessage(event.message);
            return;
        }
        // The dialog cannot be cancelled, so the only way out is OK, which records the login
        // before closing this screen.
        new AlertDialog.Builder(this).setMessage(event.message).setCancelable(false).setPositiveButton(android.R.string.ok, (dialog, which) -> {
            SettingsKeys.onLoggedIn(this);
            finish();
        }).show();
    }

    public void showMessage(String message) {
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(android.R.string.ok, new DismissNewPasswordDialogListener(this)).show();
    }
}
