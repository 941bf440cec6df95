package app.market.listeners;

import android.content.DialogInterface;

import app.quadalio.analytics.AnalyticsEvents;

import com.soltator.CoreApplication;

import java.io.Serializable;

/** The leave-cart warning's "stay": the dialog closes and the cart stays on screen. */
public class StayCartClickListener implements DialogInterface.OnClickListener {
    public static final StayCartClickListener INSTANCE = new StayCartClickListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.CART_UPSELL_BAND, new Serializable[]{"Band type", "Warning dialog", "Action", "Stay"});
        dialog.dismiss();
    }
}
