/*
 * Robolectric tests of the new-profile screen against the stub server in ServerRule. fillIn
 * launches NewProfileActivity with email, password and source extras, fills in a name, picks a
 * state, accepts the terms and taps done. The tests then wait for the next screen and check the
 * server's user record, the saved registration step or the signed-in account. Other tests build
 * the screen without extras to check a language change and recreation, and every test stores its
 * controller in the shared field for tearDown.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import app.account.flow.Waits;
import app.locale.manager.LocaleManager;

import com.google.gson.JsonObject;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.marketsection.activities.TasteProfileQuestionnaireActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import market.explore.SignalTypeManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import soltator.web.app.R;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class NewProfileActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();
    private ActivityController<NewProfileActivity> controller;

    @After
    public void tearDown() {
        // Destroys the screen the test built; each test here must assign controller first.
        controller.destroy();
        // Restores the default locale, since the language test switches it to Danish.
        Locale.setDefault(Locale.US);
    }

    private NewProfileActivity fillIn(String email, String password) {
        Intent intent = new Intent().putExtra("email", email).putExtra("password", password).putExtra("from", "CreateNewAccountBaseActivity");
        controller = Robolectric.buildActivity(NewProfileActivity.class, intent).setup();
        NewProfileActivity activity = controller.get();
        activity.firstNameField.setText("Dora");
        activity.lastNameField.setText("Lind");
        activity.onStateSelected("Texas");
        activity.termsSwitch.setChecked(true);
        shadowOf(activity).clickMenuItem(R.id.action_done);
        return activity;
    }

    @Test
    public void theNewProfileRegistersTheUserWithNameCountryAndStateAndOpensTheMainScreen() {
        NewProfileActivity activity = fillIn("dora@users.example", "dora-secret");

        // Registration finishes asynchronously, so the test waits for the next screen before
        // asserting.
        Waits.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("com.soltator.activities.MainActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JsonObject user = server.server.db.get("users", CoreApplication.getUserId());
        assertEquals("dora@users.example Dora Lind US Texas", user.get("email").getAsString() + " " + user.get("first_name").getAsString()
                + " " + user.get("last_name").getAsString() + " " + user.get("country").getAsString() + " " + user.get("state").getAsString());
        assertEquals(4, activity.preferences.getInt("registration_step", 0));
    }

    @Test
    public void theMainScreenShowsANewUserTheTasteQuestionnaireUntilItIsDone() {
        NewProfileActivity activity = fillIn("erik@users.example", "erik-secret");
        // Also waits for SignalTypeManager to be enabled before the main screen is launched from
        // the intent.
        Waits.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null && SignalTypeManager.getInstance().enabled);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertTrue(startedBy(main).contains(TasteProfileQuestionnaireActivity.class.getName()));

        // The same main intent is launched before and after this flag is written, so only the flag
        // differs between the two checks.
        CoreApplication.instance.getPreferences().edit().putBoolean("onboarding campaign completed", true).commit();
        assertFalse(startedBy(main).contains(TasteProfileQuestionnaireActivity.class.getName()));
    }

    /**
     * Launches MainActivity from the intent, collects the class names of the activities it
     * started, in order, until none is left, then destroys it so each call starts fresh.
     */
    private static List<String> startedBy(Intent intent) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        List<String> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(main.get()).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        main.destroy();
        return started;
    }

    @Test
    public void aRegisteredAddressOffersToLogInAsThatAccount() {
        NewProfileActivity activity = fillIn("anna@users.example", "anna-secret");

        // This address is already registered on the stub server, so done opens a dialog; its
        // positive button logs in to that account, user 1.
        MagicLinkActivityTest.shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(UpgradingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, CoreApplication.getUserId());
    }

    @Test
    public void aNewLanguageRecreatesTheScreenInIt() {
        controller = Robolectric.buildActivity(NewProfileActivity.class).setup();
        NewProfileActivity first = controller.get();
        CoreApplication.instance.getPreferences().edit().putString("localeCode", "da").commit();
        // Only the locale preference is written; the screen must react by recreating, so the
        // controller then holds a new instance.
        Waits.waitFor(() -> controller.get() != first);
        assertTrue(first.isDestroyed());
        assertEquals("Dansk", controller.get().languageText.getText().toString());
        assertEquals("da", LocaleManager.getInstance().getLanguage());
        assertEquals("da", Locale.getDefault().getLanguage());
    }

    @Test
    public void aPickedCountryStaysShownWhenTheScreenTurns() {
        controller = Robolectric.buildActivity(NewProfileActivity.class).setup();
        Country france = new Country();
        france.code = "FR";
        controller.get().onCountrySelected(france);
        // recreate stands for the screen turning; the picked country must survive it, and the
        // state field stays hidden for France.
        controller.recreate();
        assertEquals("France", controller.get().countryText.getText().toString());
        assertEquals(View.GONE, controller.get().stateText.getVisibility());
    }
}
