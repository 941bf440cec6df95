package com.stripe.android;

import android.content.Context;

import com.stripe.android.model.Source;
import com.stripe.android.model.SourceParams;

/**
 * Stand-in for Stripe's client (card payments). No card is charged here: every card is declined,
 * unless a test sets {@link #approveCards}; an approved card gets a chargeable source.
 */
public class Stripe {

    public static boolean approveCards;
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
}
