/*
 * Robolectric tests of signing in by mailed link: asking for a link, opening it, choosing whether
 * to change the password, a login step that fails, and the address check on the verify screen. The
 * stub server stores each mail with its link, and the tests read that link back and open
 * MagicLinkActivity with it as a view intent, as a mail app would. The dialogs come up after
 * background work, so shownDialog waits until the latest dialog is a showing AlertDialog before a
 * test clicks its buttons.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.account.auth.AuthApi;
import app.activity.handlers.MagicLinkTask;
import app.account.flow.Waits;
import app.quadalio.api.ApiClient;

import com.soltator.CoreApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import soltator.web.app.R;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class MagicLinkActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Both conditions are needed: a dialog that has been created but not yet shown would have no
     * usable state for the clicks that follow.
     */
    static AlertDialog shownDialog() {
        Waits.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aMailedMagicLinkSignsInAndOffersAPasswordChange() {
        // The link is requested through the new-password screen, with the address passed as an
        // extra; the send button triggers the request and a confirmation dialog.
        ActivityController<NewPasswordActivity> request = Robolectric.buildActivity(NewPasswordActivity.class,
                new Intent().putExtra("email", "anna@users.example")).setup();
        request.get().findViewById(R.id.new_password_send).performClick();
        AlertDialog sent = shownDialog();
        sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The sent dialog is waited out and the screen destroyed before the link is opened, so
        // only the link screen's dialogs remain to be found.
        Waits.waitFor(() -> !sent.isShowing());
        request.destroy();

        // The always-true filter takes the first stored mail, and the link is read from its "link"
        // field.
        String link = server.server.db.first("mails", m -> true).get("link").getAsString();
        ActivityController<MagicLinkActivity> controller = Robolectric.buildActivity(MagicLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        // The negative button turns down the password change: the user is then signed in as id 1
        // with profile_modified set, and the main screen is started.
        shownDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Waits.waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        assertEquals(1, CoreApplication.getUserId());
        assertTrue(CoreApplication.instance.getPreferences().getBoolean("profile_modified", false));
        assertEquals("com.soltator.activities.MainActivity", shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
    }

    @Test
    public void aNewPasswordAfterAMagicLinkIsSetAndTheUserGoesOnToTheMainScreen() throws Exception {
        ApiClient.get().getApi().requestMagicLink("ben@users.example").execute();
        String link = server.server.db.first("mails", m -> true).get("link").getAsString();
        ActivityController<MagicLinkActivity> magic = Robolectric.buildActivity(MagicLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        // The positive button accepts the change, so the next started activity is the new-password
        // screen, which is built from that intent to carry on the flow.
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.waitFor(() -> shadowOf(magic.get()).peekNextStartedActivity() != null);
        Intent change = shadowOf(magic.get()).getNextStartedActivity();
        NewPasswordActivity screen = Robolectric.buildActivity(NewPasswordActivity.class, change).setup().get();
        // The new password is typed and sent; a dialog with the complete message follows, and its
        // button leads to the main screen.
        screen.field.setText("ben-new-secret");
        screen.findViewById(R.id.new_password_send).performClick();

        AlertDialog done = shownDialog();
        assertEquals(screen.getString(R.string.complete), ((android.widget.TextView) done.findViewById(android.R.id.message)).getText().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("com.soltator.activities.MainActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Logging in with the new password succeeds only if the stub server stored it.
        assertTrue(AuthApi.loginWithPassword("ben@users.example", "ben-new-secret").isSuccessful());
        magic.destroy();
    }

    @Test
    public void aLoginStepThatFailsShowsTheErrorAndTheDialogClosesTheScreen() throws Exception {
        // Signing in first lets getUser below return a user; the dialog the link screen shows for
        // this token is kept, so the wait further down can tell the error dialog apart from it.
        AuthApi.loginWithPassword("anna@users.example", "anna-secret");
        ActivityController<MagicLinkActivity> controller = Robolectric.buildActivity(MagicLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("app://magic_link?token=expired"))).setup();
        AlertDialog expired = shownDialog();
        controller.get().user = ApiClient.get().getApi().getUser(null).execute().body();
        // The server is stopped after the user is set, so the login step run by MagicLinkTask
        // fails and its error path shows the something-went-wrong dialog.
        server.server.stop();
        new MagicLinkTask(controller.get(), false).execute();
        Waits.waitFor(() -> ShadowDialog.getLatestDialog() != expired && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog error = shownDialog();
        assertEquals(controller.get().getString(R.string.something_went_wrong_please_try_again_later),
                ((android.widget.TextView) error.findViewById(android.R.id.message)).getText().toString());
        // Dismissing the error dialog finishes the link screen, which the wait below confirms.
        error.dismiss();
        Waits.waitFor(controller.get()::isFinishing);
        controller.destroy();
    }

    @Test
    public void verifyingTheAddressHidesTheErrorOnTouchAndRefusesABadOne() {
        VerifyAccountActivity activity = Robolectric.buildActivity(VerifyAccountActivity.class,
                new Intent().putExtra("email", "not-an-address")).setup().get();
        // The extra is not a valid email address, so the confirm click shows the error view and
        // sets no result.
        activity.findViewById(R.id.verify_confirm).performClick();
        assertEquals(View.VISIBLE, activity.errorView.getVisibility());

        // A touch-down event on the input hides the error and shows the clear button.
        activity.inputField.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, activity.errorView.getVisibility());
        assertEquals(View.VISIBLE, activity.clearButton.getVisibility());

        activity.inputField.setText("anna@users.example");
        activity.findViewById(R.id.verify_confirm).performClick();
        // With a valid address, confirming sets a result whose "email" extra holds that address.
        assertEquals("anna@users.example", shadowOf(activity).getResultIntent().getStringExtra("email"));
    }
}
