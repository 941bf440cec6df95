/*
 * Robolectric tests of the wine club signup flow, run against the stub server rule. They cover how
 * signup deep links are routed through the intermediate activity, how the order summary sets up a
 * card and subscribes, and what the success screen shows. The static helpers are shared by every
 * test: signIn prepares the session, idleUntil pumps the main looper, opened pops the next started
 * activity, and cardEntered and confirm drive the payment steps. The Stripe.approveCards flag is
 * static state: signIn resets it, and a test may flip it.
 */
package com.soltator.checkout.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.soltator.CoreApplication;
import com.soltator.jsonModels.address.Customer;
import com.soltator.marketsection.activities.WineClubSubscriptionManagementActivity;
import com.stripe.android.Stripe;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.view.PaymentRelayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import app.account.auth.AuthApi;
import app.quadalio.checkout.state.CheckoutFormState;
import soltator.web.app.R;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class WineClubSignupTest {
    @Rule public final ServerRule server = new ServerRule();

    /**
     * Logs in, then writes country and age verification with commit so they are stored before any
     * activity reads them. Resetting Stripe.approveCards to false means a confirmation is declined
     * until a test sets it back to true.
     */
    public static void signIn(String email, String password, String country) throws Exception {
        AuthApi.loginWithPassword(email, password);
        CoreApplication.instance.getPreferences().edit().putString("pref_key_country", country)
                .putBoolean("pref_key_is_age_verified", true).commit();
        Stripe.approveCards = false;
    }

    /**
     * Polls at most 3000 times with a 10 ms sleep each, about 30 seconds in all. It returns
     * without failing when the condition never holds, which leaves the caller's assertion to fail.
     * The final idle runs anything posted after the last check.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Peeking does not consume the intent, but getNextStartedActivity does, so a later call sees
     * the activity started after this one.
     */
    public static Intent opened(Activity activity) throws InterruptedException {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * For clubId 1 the link is .../wine_club/1/signup/prices. The intermediate activity is built
     * from that link and the intent it goes on to start is returned.
     */
    static Intent link(long clubId) throws InterruptedException {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.wineapp.example/wine_club/" + clubId + "/signup/prices"));
        return opened(Robolectric.buildActivity(WineClubIntermediateActivity.class, link).setup().get());
    }

    @Test
    public void aSignupLinkOpensTheSignupOrTheMembersManagementOrTheMainTab() throws Exception {
        // With the server's data, Anna in the US is sent to the order summary for club 1, and the
        // club id is passed on as an extra.
        signIn("anna@users.example", "anna-secret", "us");
        Intent signup = link(1);
        assertEquals(WineClubOrderSummaryActivity.class.getName(), signup.getComponent().getClassName());
        assertEquals(1L, signup.getLongExtra("wine club id", 0));

        // Signing in again replaces the session and overwrites the country, so the same links now
        // route for Ben.
        signIn("ben@users.example", "ben-secret", "dk");
        assertEquals(WineClubSubscriptionManagementActivity.class.getName(), link(2).getComponent().getClassName());
        // Club 1 is not signed up to from Ben's account, so the link falls back to the main
        // activity on tab 4.
        Intent unknown = link(1);
        assertEquals("com.soltator.activities.MainActivity", unknown.getComponent().getClassName());
        assertEquals(4, unknown.getIntExtra("show_tab", 0));
    }

    @Test
    public void aSignupLinkWithoutANumericClubIdOpensTheMainTab() throws Exception {
        signIn("anna@users.example", "anna-secret", "us");
        // The path segment "classic" cannot be read as a club id, so the link takes the same
        // main-tab fallback as an unknown club.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.wineapp.example/wine_club/classic/signup/prices"));
        Intent opened = opened(Robolectric.buildActivity(WineClubIntermediateActivity.class, link).setup().get());
        assertEquals("com.soltator.activities.MainActivity", opened.getComponent().getClassName());
        assertEquals(4, opened.getIntExtra("show_tab", 0));
    }

    /** The delivery and billing screens' result for a card. */
    static Intent cardEntered() {
        // One address map serves as shipping, billing and form values, so the zip 94105 checked
        // later comes from here. The last4 value matches the card number's final four digits.
        HashMap<String, String> address = CheckoutTest.address("1 Market Street", "CA", "94105");
        CheckoutFormState state = new CheckoutFormState();
        state.shippingAddress = state.billingAddress = state.fieldValues = address;
        state.customer = new Customer();
        state.customer.last4 = "4242";
        PaymentMethodCreateParams.Card card = new PaymentMethodCreateParams.Card.Builder().setNumber("4242424242424242")
                .setExpiryMonth(12).setExpiryYear(30).setCvc("123").build();
        return new Intent().putExtra("ARG_ADDRESS_INTENT_DATA", state).putExtra("card", card);
    }

    /** Stripe's relay screen answers the confirmation. */
    static void confirm(WineClubOrderSummaryActivity summary) throws InterruptedException {
        // Once a card has been entered, continue starts Stripe's relay activity instead of the
        // delivery screen.
        summary.continueButton.performClick();
        Intent relay = shadowOf(summary).getNextStartedActivity();
        // The relay activity is built and run, and its result is handed back to the summary, as a
        // real round trip would do. The idle afterwards delivers the summary's follow-up work.
        PaymentRelayActivity stripe = Robolectric.buildActivity(PaymentRelayActivity.class, relay).setup().get();
        shadowOf(summary).receiveResult(relay, shadowOf(stripe).getResultCode(), shadowOf(stripe).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signingUpSetsUpTheCardAndSubscribesOrShowsTheSetupError() throws Exception {
        signIn("anna@users.example", "anna-secret", "us");
        WineClubOrderSummaryActivity summary = Robolectric.buildActivity(WineClubOrderSummaryActivity.class,
                new Intent().putExtra("wine club id", 1L)).setup().get();
        // The summary loads the club and its payment data asynchronously, so the price text is
        // only checked after both are set.
        idleUntil(() -> summary.binding != null && summary.wineClubPayment != null);
        assertEquals("Bottles at an average of up to $31.67", summary.maxPriceText.getText().toString());
        // With no card yet, continue opens the delivery flow and passes the club id on.
        summary.continueButton.performClick();
        Intent delivery = shadowOf(summary).getNextStartedActivity();
        assertEquals(DeliveryIntermediateActivity.class.getName(), delivery.getComponent().getClassName());
        assertEquals(1L, delivery.getLongExtra("wine club id", 0));
        // Feeding the card result back turns the button into the activation step.
        shadowOf(summary).receiveResult(delivery, Activity.RESULT_OK, cardEntered());
        assertEquals("Activate subscription", summary.continueButton.getText().toString());

        // signIn left approveCards false, so this first confirmation fails with the decline toast,
        // and no subscription row is written for user 1.
        confirm(summary);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your card was declined.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.server.db.where("wine_club_subscriptions", s -> s.get("user_id").getAsLong() == 1).isEmpty());

        // The retry reuses the same summary and card. Success opens the success screen and stores
        // an ACTIVE row that holds the selected price and the zip from cardEntered.
        Stripe.approveCards = true;
        confirm(summary);
        Intent success = opened(summary);
        assertEquals(WineClubSubscriptionSuccessActivity.class.getName(), success.getComponent().getClassName());
        JsonObject subscription = server.server.db.first("wine_club_subscriptions", s -> s.get("user_id").getAsLong() == 1);
        assertEquals("ACTIVE", subscription.get("status").getAsString());
        assertEquals(95.0, subscription.getAsJsonObject("selectedOption").get("price").getAsDouble(), 0);
        assertEquals("94105", subscription.getAsJsonObject("shippingAddress").get("zip").getAsString());
    }

    @Test
    public void theSuccessScreenWelcomesTheMemberAndGoesBackToTheProfile() throws Exception {
        // No sign-in is needed here: the welcome line reads the stored first name, so "Anna" gives
        // "Welcome to the wine club, Anna!".
        CoreApplication.instance.getPreferences().edit().putBoolean("profile_modified", true)
                .putString("pref_key_first_name", "Anna").commit();
        WineClubSubscriptionSuccessActivity success = Robolectric.buildActivity(WineClubSubscriptionSuccessActivity.class,
                new Intent().putExtra("wine club id", 1L)).setup().get();
        assertEquals("Welcome to the wine club, Anna!", ((TextView) success.findViewById(R.id.welcome)).getText().toString());
        // Opening the success screen records the subscription in preferences. The return button
        // then starts the main activity on tab 4.
        assertTrue(CoreApplication.instance.getPreferences().getBoolean("WINE_CLUB_SUBSCRIBED", false));
        success.findViewById(R.id.return_profile).performClick();
        assertEquals(4, shadowOf(success).getNextStartedActivity().getIntExtra("show_tab", 0));
    }
}
