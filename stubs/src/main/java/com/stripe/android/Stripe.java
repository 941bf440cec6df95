package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.SetupIntent;
import com.stripe.android.model.Source;
import com.stripe.android.model.SourceParams;
import com.stripe.android.model.StripeIntent;
import com.stripe.android.view.PaymentRelayActivity;

/**
 * Stand-in for Stripe's client (card payments and setting up a card for later payments). No card
 * is charged or set up here: every card is declined, unless a test sets {@link #approveCards}; an
 * approved card gets a chargeable source, and a setup intent confirmed with it succeeds.
 */
public class Stripe {

    public static boolean approveCards;
    /** The request code a setup intent's confirmation comes back to the activity with. */
    public static final int SETUP_REQUEST_CODE = 50001;
    private static int sources;

    public Stripe(Context context, String publishableKey) {
    }

    public void createSource(SourceParams params, ApiResultCallback<Source> callback) {
        if (approveCards && params.card.validateCard()) {
            callback.onSuccess(new Source("src_standin_" + (++sources), "chargeable", params.card));
        } else {
            callback.onError(new Exception("Your card was declined."));
        }
    }

    /**
     * Confirms the setup intent of the client secret with the card or saved payment method; as
     * with Stripe, the answer comes back through the payment relay screen to the activity's
     * onActivityResult, which hands it to {@link #onSetupResult}.
     */
    public void confirmSetupIntent(Activity activity, ConfirmSetupIntentParams params) {
        Intent relay = new Intent(activity, PaymentRelayActivity.class).putExtra("client_secret", params.clientSecret);
        if (!approveCards) {
            relay.putExtra("error", "Your card was declined.");
        } else if (params.paymentMethodCreateParams != null && !params.paymentMethodCreateParams.isValid()) {
            relay.putExtra("status", StripeIntent.Status.RequiresPaymentMethod.name()).putExtra("last_setup_error", "Your card number is incorrect.");
        } else {
            relay.putExtra("status", StripeIntent.Status.Succeeded.name()).putExtra("id", "seti_standin_" + (++sources));
        }
        activity.startActivityForResult(relay, SETUP_REQUEST_CODE);
    }

    /** Hands a setup intent's answer to the callback; false when the result is not one. */
    public boolean onSetupResult(int requestCode, Intent data, ApiResultCallback<SetupIntentResult> callback) {
        if (requestCode != SETUP_REQUEST_CODE || data == null) {
            return false;
        }
        if (data.hasExtra("error")) {
            callback.onError(new Exception(data.getStringExtra("error")));
        } else {
            callback.onSuccess(new SetupIntentResult(new SetupIntent(data.getStringExtra("id"),
                    StripeIntent.Status.valueOf(data.getStringExtra("status")), data.getStringExtra("last_setup_error"))));
        }
        return true;
    }
}
