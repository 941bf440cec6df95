/*
 * Robolectric tests of the register screen against the stub server. Two tests first create a guest
 * with UnregisteredUserRunnable and put a user_vintages record on the server. They then drive the
 * screen through a merge choice or a Google sign-in and wait for it to finish, and check that the
 * main screen started, which user is signed in and whose id the wine record carries. The remaining
 * test checks that cancelling account creation leaves the screen open.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.account.flow.UnregisteredUserRunnable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonObject;
import com.soltator.CoreApplication;
import com.soltator.fragments.ProfileFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ServerRule;

/** "Why not register?": the guest merges the account the user signs in to, then the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void mergingTakesTheOtherAccountsWinesAndOpensTheMainScreen() {
        new UnregisteredUserRunnable().run();
        // The guest's id is read before the merge; it is the owner the merged wine must end up
        // with.
        long guest = CoreApplication.getUserId();
        JsonObject wine = new JsonObject();
        wine.addProperty("user_id", 1);
        wine.addProperty("vintage_id", 1);
        // The record belongs to user 1, the account merged into the guest below.
        server.server.db.put("user_vintages", wine);

        org.robolectric.android.controller.ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = controller.get();
        register.userIdentifier = "anna@users.example";
        // Calls the merge callback directly with option 3; the screen then finishes.
        register.onMergeOptionChosen(3);
        Wait.until(register::isFinishing);

        assertEquals(guest, wine.get("user_id").getAsLong());
        // The merge must both mark the profile fragment for refresh and save profile_modified.
        assertTrue(ProfileFragment.shouldRefresh && CoreApplication.instance.getPreferences().getBoolean("profile_modified", false));
        Intent main = shadowOf(register).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        controller.destroy();
    }

    @Test
    public void backingOutOfTheAccountCreationLeavesTheRegisterScreenOpen() {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = controller.get();
        register.emailRegistrationButton.performClick();
        Intent create = shadowOf(register).getNextStartedActivity();
        assertEquals(CreateNewAccountActivity.class.getName(), create.getComponent().getClassName());
        // A cancelled result from account creation must not finish the register screen.
        shadowOf(register).receiveResult(create, Activity.RESULT_CANCELED, null);
        assertFalse(register.isFinishing());
        controller.destroy();
    }

    @Test
    public void afterAFailedGoogleTryTheGuestKeptApartFromTheGoogleAccountGoesOnToTheMainScreen() {
        new UnregisteredUserRunnable().run();
        long guest = CoreApplication.getUserId();
        JsonObject wine = new JsonObject();
        wine.addProperty("user_id", guest);
        server.server.db.put("user_vintages", wine);
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        // no Google account on the device: the user is told and the screen starts over
        RegisterActivity first = controller.get();
        first.googleRegistrationButton.performClick();
        // With no Google account the screen is recreated, so the test waits for the new instance
        // and uses it from then on.
        Wait.until(() -> controller.get() != first && first.isDestroyed());
        RegisterActivity register = controller.get();

        GoogleSignIn.signedInAccount = new GoogleSignInAccount("g-300", "google-token", "Carl");
        // The account is set only for this click and cleared in finally, so later code sees none
        // even if the wait fails.
        try {
            register.googleRegistrationButton.performClick();
            Wait.until(() -> register.getSupportFragmentManager().findFragmentByTag("MergeAccountDialog") != null);
        } finally {
            GoogleSignIn.signedInAccount = null;
        }
        DialogFragment merge = (DialogFragment) register.getSupportFragmentManager().findFragmentByTag("MergeAccountDialog");
        ((AlertDialog) merge.getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Wait.until(register::isFinishing);

        assertEquals(MainActivity.class.getName(), MainActivityTest.started(register));
        // User 5 is signed in afterwards, while the wine record still carries the guest's id.
        assertEquals(5L, CoreApplication.getUserId());
        assertEquals(guest, wine.get("user_id").getAsLong());
        controller.destroy();
    }
}
