/*
 * On the card's "yes" tap, builds a positive wine signal, logs an analytics event for the band,
 * and queues the signal for sending. When a card id is known it posts a CartEvent on the default
 * EventBus. It then finishes the activity with RESULT_OK.
 */
package app.quadalio.market.listeners;

import android.app.Activity;
import android.view.View;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.events.cart.CartEvent;
import app.quadalio.market.cards.SuperCards;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SignalType;
import com.soltator.workers.SendSignalWorker;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;

/** The card's "yes": the user likes the wine; the signal is queued and the card closes. */
public class PositiveClickListener implements View.OnClickListener {
    public final Activity activity;
    public final String bandType, uuid;
    public final SuperCards.SuperCardModel model;
    public final long priceId, wineId;

    public PositiveClickListener(Activity activity, String bandType, SuperCards.SuperCardModel model, long priceId, long wineId,
            String uuid) {
        this.activity = activity;
        this.bandType = bandType;
        this.model = model;
        this.priceId = priceId;
        this.wineId = wineId;
        this.uuid = uuid;
    }

    @Override
    public void onClick(View v) {
        // The model's own wine wins over the constructor's wineId, which is used only when the
        // model, its vintage or that vintage's wine is null. With model null and wineId 42, the
        // signal is for wine 42.
        long wine = model != null && model.vintage != null && model.vintage.wine != null ? model.vintage.wine.getId() : wineId;
        SignalInput signal = new SignalInput(SignalType.Name.UWP_WINE_POS, wine);
        // The event's values come in name/value pairs: band type, the fixed action "Signal-given",
        // and the signal's type name.
        CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.MARKET_ACTION_BAND,
                new Serializable[]{"Band type", bandType, "Action", "Signal-given", "Signal", signal.type_name});
        SendSignalWorker.enqueueSignal(signal);
        // The card id follows the same fallback as the wine: the model's uuid if there is a model,
        // else the uuid field. If both are null, no CartEvent is posted.
        String cardId = model != null ? model.uuid : uuid;
        if (cardId != null) {
            EventBus.getDefault().post(new CartEvent(cardId, signal.type_name));
        }
        // The result is set before finishing, so the caller sees RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finishAfterTransition();
    }
}
