/*
 * On the card's "no" tap, opens NegativeSignalActivity for a result. The activity gets the card's
 * model, ids, uuid and band type as extras.
 */
package app.quadalio.market.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.quadalio.market.cards.SuperCards;

import com.soltator.marketsection.activities.NegativeSignalActivity;

/** The card's "no": asks why the wine is not for the user (the answer closes the card too). */
public class NegativeClickListener implements View.OnClickListener {
    public final Activity activity;
    public final SuperCards.SuperCardModel model;
    /**
     * These ids and strings are passed through unchanged as intent extras; none of them is checked
     * here.
     */
    public final long vintageId, wineId, priceId;
    public final String uuid, bandType;

    public NegativeClickListener(Activity activity, SuperCards.SuperCardModel model, long vintageId, long wineId, long priceId,
            String uuid, String bandType) {
        this.activity = activity;
        this.model = model;
        this.vintageId = vintageId;
        this.wineId = wineId;
        this.priceId = priceId;
        this.uuid = uuid;
        this.bandType = bandType;
    }

    @Override
    public void onClick(View v) {
        // The extra keys mix cases ("VINTAGE_ID", "wine_id", "UUID"), and the receiving activity
        // must read exactly these strings.
        Intent intent = new Intent(activity, NegativeSignalActivity.class);
        intent.putExtra("super_card_model", model);
        intent.putExtra("VINTAGE_ID", vintageId);
        intent.putExtra("wine_id", wineId);
        intent.putExtra("price_id", priceId);
        intent.putExtra("UUID", uuid);
        intent.putExtra("BAND_TYPE", bandType);
        // Starting for a result sends the answer back to this activity's onActivityResult under
        // NegativeSignalActivity.REQUEST_CODE. Any closing of the card happens there, not here.
        activity.startActivityForResult(intent, NegativeSignalActivity.REQUEST_CODE);
    }
}
