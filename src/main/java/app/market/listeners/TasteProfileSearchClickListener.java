/*
 * Forwards a search click to the host activity's onSearchClicked. searchSignal and signalType are
 * read from the activity at click time, not when the listener was built.
 */
package app.market.listeners;

import android.view.View;

import com.soltator.marketsection.activities.TasteProfileSearchSignalBaseActivity;

public final class TasteProfileSearchClickListener implements View.OnClickListener {
    public final TasteProfileSearchSignalBaseActivity activity;

    @Override
    public final void onClick(View it) {
        this.activity.onSearchClicked(this.activity.searchSignal, this.activity.signalType);
    }

    public TasteProfileSearchClickListener(TasteProfileSearchSignalBaseActivity activity) {
        this.activity = activity;
    }
}
