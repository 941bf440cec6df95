/*
 * Forwards a click on the secondary action to the host's onSecondaryClicked. searchSignal and
 * signalType are read from the activity at the moment of the click.
 */
package app.market.listeners;

import android.view.View;

import com.soltator.marketsection.activities.TasteProfileSearchSignalBaseActivity;

public final class TasteProfileSecondaryClickListener implements View.OnClickListener {
    public final TasteProfileSearchSignalBaseActivity activity;

    @Override
    public final void onClick(View it) {
        this.activity.onSecondaryClicked(this.activity.searchSignal, this.activity.signalType);
    }

    public TasteProfileSecondaryClickListener(TasteProfileSearchSignalBaseActivity activity) {
        this.activity = activity;
    }
}
