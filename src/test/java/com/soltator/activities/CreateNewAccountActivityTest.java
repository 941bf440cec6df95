/*
 * Drives the sign-up screen against a stub server, checking where each action leads by reading the
 * next started intent. submit types an email and password, presses the next menu item and waits
 * until either another screen has started or the already-registered message is visible. It then
 * returns the started intent, which is null when only the message appeared. After each test the
 * static Facebook token and Google account are cleared, so one test's sign-in never reaches
 * another.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.account.flow.Waits;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.soltator.CoreApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import soltator.web.app.R;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class CreateNewAccountActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();
    private final ActivityController<CreateNewAccountActivity> controller = Robolectric.buildActivity(CreateNewAccountActivity.class).setup();
    private final CreateNewAccountActivity activity = controller.get();

    @Before
    public void dropTheHintPicker() {
        // Setting up the screen already starts one activity, and taking it here keeps it from
        // being read as the result of the first submit.
        shadowOf(activity).getNextStartedActivity();
    }

    @After
    public void tearDown() {
        // Ends the activity that was built for this test instance, before the static sign-in state
        // is reset.
        controller.destroy();
        AccessToken.setCurrentAccessToken(null);
        GoogleSignIn.signedInAccount = null;
    }

    private Intent submit(String email, String password) {
        activity.emailInput.setText(email);
        activity.passwordInput.setText(password);
        shadowOf(activity).clickMenuItem(R.id.action_next);
        // Waits on either outcome, because a known address with a wrong password starts no screen
        // and shows the message instead.
        Waits.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || activity.emailAlreadyRegisteredText.getVisibility() == View.VISIBLE);
        // getNextStartedActivity also consumes the intent, so a second submit in the same test
        // sees only what that submit started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aNewAddressGoesOnToTheNewProfileAndAKnownOneToWelcomeBack() {
        Intent profile = submit("new@users.example", "new-secret");
        assertEquals(NewProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("new@users.example", profile.getStringExtra("email"));

        // The same screen is used again, and a known address with its right password leads to the
        // welcome-back screen instead of the new profile.
        Intent welcome = submit("anna@users.example", "anna-secret");
        assertEquals(WelcomebackActivity.class.getName(), welcome.getComponent().getClassName());
    }

    @Test
    public void aKnownAddressWithAnotherPasswordIsAlreadyRegisteredAndABadAddressIsRefused() {
        // A wrong password for a known address starts nothing, so submit returns null and the
        // already-registered text is shown.
        assertEquals(null, submit("anna@users.example", "wrong"));
        assertEquals(activity.getString(R.string.email_already_registered), activity.emailAlreadyRegisteredText.getText().toString());

        activity.emailInput.setText("not-an-address");
        shadowOf(activity).clickMenuItem(R.id.action_next);
        // An invalid address is refused with a dialog tagged notificationDialog rather than a new
        // screen, and the test passes once that fragment is found.
        Waits.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("notificationDialog") != null);
    }

    @Test
    public void facebookAndGoogleSignUpWithTheDevicesAccountOpenTheMainScreen() {
        // Sets a current Facebook token so the button finds a signed-in account, and the stored
        // user id is then expected to be 5.
        AccessToken.setCurrentAccessToken(new AccessToken("facebook-token", "fb-300"));
        activity.facebookSignupLayout.performClick();
        Waits.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("com.soltator.activities.MainActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(5, CoreApplication.getUserId());

        // Removes the stored user id so the Google step has to store it again; otherwise the later
        // check would pass on the Facebook result alone.
        CoreApplication.instance.getPreferences().edit().remove("userId").commit();
        GoogleSignIn.signedInAccount = new GoogleSignInAccount("g-300", "google-token", "Carl");
        activity.googleSignupLayout.performClick();
        Waits.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(5, CoreApplication.getUserId());
    }

    @Test
    public void withoutASignedInFacebookAccountTheButtonCanBeTriedAgain() {
        // With no Facebook token set, the click starts nothing and the button stays enabled for
        // another try.
        activity.facebookSignupLayout.performClick();
        assertTrue(activity.facebookSignupLayout.isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
