/*
 * Reads the token and the change_password flag from the opening link on the main thread. Then, on
 * a plain background thread, it trades the token for a session and, only if that succeeds, fetches
 * the account synchronously. On success the account is kept in user and MagicLinkTask runs on the
 * main thread. Any other outcome, an I/O error included, hides the loading view and shows the
 * expired-link dialog.
 */
package com.soltator.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.account.auth.AuthApi;
import app.activity.handlers.MagicLinkDismissListener;
import app.activity.handlers.MagicLinkTask;
import app.quadalio.api.ApiClient;

import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.vivinomodels.UserBackend;

import java.io.IOException;

import retrofit2.Response;
import soltator.web.app.R;

/**
 * Opened by a magic link (…/magic_link?token=…&change_password=true): the link's token opens the
 * account's session, the account is read, and MagicLinkTask completes the login.
 */
public class MagicLinkActivity extends BaseFragmentActivity {
    public static final int REQUEST_CODE = 4;

    public View loadingView;
    public UserBackend user;
    /**
     * Uri.getBooleanQueryParameter treats any value except "false" or "0" as true, and there is no
     * link the flag stays false.
     */
    public boolean offerPasswordChange;

    /** Shows the loading view; may be called from any thread. */
    public static void updateProgress(Activity activity, View loadingView) {
        // runOnUiThread runs the change at once on the main thread, or else posts it there.
        activity.runOnUiThread(() -> loadingView.setVisibility(View.VISIBLE));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magic_link);
        loadingView = findViewById(R.id.magic_link_loading);
        Uri link = getIntent().getData();
        // Without a link the token is null, and the session request is still made with it.
        String token = link == null ? null : link.getQueryParameter("token");
        offerPasswordChange = link != null && link.getBooleanQueryParameter("change_password", false);
        new Thread(() -> {
            try {
                Response<OAuth> session = AuthApi.refreshSession(token);
                // The account is requested only after a successful session; null marks the skipped
                // request.
                Response<UserBackend> account = session.isSuccessful() ? ApiClient.get().getApi().getUser(null).execute() : null;
                if (account != null && account.isSuccessful()) {
                    user = account.body();
                    // user is assigned before the task is posted; the return skips the error
                    // dialog.
                    runOnUiThread(() -> new MagicLinkTask(this, true).execute());
                    return;
                }
            } catch (IOException e) {
                // reported below like an expired link
            }
            // Reached on every path that did not return above: failed session, failed account
            // request, or IOException.
            runOnUiThread(this::showLinkError);
        }).start();
    }

    public void showLinkError() {
        loadingView.setVisibility(View.GONE);
        new AlertDialog.Builder(this).setTitle(R.string.oops_error).setMessage(R.string.magic_link_expired)
                .setPositiveButton(android.R.string.ok, MagicLinkDismissListener.instance).show();
    }
}
