/*
 * Robolectric tests of signing in and registering through the account screens against a stub
 * server. They check the preferences and server records each flow leaves behind. The first test
 * signs in with email and password from a United States and Texas market, then expects the country
 * replaced by the server's "dk" and the state cleared. The second starts as a guest and registers
 * through the profile form. Each test waits with `Waits.waitFor` until a next screen has started,
 * and destroys its activity controller at the end.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.account.flow.UnregisteredUserRunnable;
import app.account.flow.Waits;

import com.soltator.CoreApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import soltator.web.app.R;
import stubserver.ServerRule;

/** A signed-in user counts as registered and gets the market the server keeps for them. */
@RunWith(RobolectricTestRunner.class)
public class SignInSlipsTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void signingInWithEmailAndPasswordMarksTheUserRegisteredInTheirMarket() {
        // A different market is seeded before sign-in so the assertions below can show that the
        // server's market replaced it.
        CoreApplication.instance.getPreferences().edit().putString("pref_key_country", "us").putString("pref_key_state", "Texas").commit();
        ActivityController<WelcomebackActivity> controller = Robolectric.buildActivity(WelcomebackActivity.class,
                new Intent().putExtra("email", "ben@users.example")).setup();
        WelcomebackActivity welcome = controller.get();
        welcome.passwordField.setText("ben-secret");
        welcome.findViewById(R.id.sign_in_button).performClick();
        Waits.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(CoreApplication.instance.getPreferences().getBoolean("profile_modified", false));
        // The country now comes from the server, and the state seeded above has been removed.
        assertEquals("dk", CoreApplication.instance.getPreferences().getString("pref_key_country", null));
        assertEquals(null, CoreApplication.instance.getPreferences().getString("pref_key_state", null));
        controller.destroy();
    }

    @Test
    public void aGuestWhoRegistersWithAnEmailIsRegistered() {
        // Running this directly puts the app in the guest state before the registration screen is
        // built.
        new UnregisteredUserRunnable().run();
        // The `from` extra names the screen the registration came from, alongside the new
        // account's email and password.
        Intent intent = new Intent().putExtra("email", "eva@users.example").putExtra("password", "eva-secret").putExtra("from", "CreateNewAccountBaseActivity");
        ActivityController<NewProfileActivity> controller = Robolectric.buildActivity(NewProfileActivity.class, intent).setup();
        NewProfileActivity profile = controller.get();
        profile.firstNameField.setText("Eva");
        profile.lastNameField.setText("Berg");
        // The state is chosen through the screen's callback instead of through its picker.
        profile.onStateSelected("Texas");
        profile.termsSwitch.setChecked(true);
        shadowOf(profile).clickMenuItem(R.id.action_done);
        Waits.waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);

        // The server's user record, found by the id the app now holds, carries the email that was
        // registered.
        assertEquals("eva@users.example", server.server.db.get("users", CoreApplication.getUserId()).get("email").getAsString());
        assertTrue(CoreApplication.instance.getPreferences().getBoolean("profile_modified", false));
        controller.destroy();
    }
}
