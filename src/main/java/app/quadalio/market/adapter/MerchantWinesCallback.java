/*
 * Holds an adapter and a row position; onLoaded posts the insert to the adapter's main thread
 * executor, so it may be called from any thread.
 */
package app.quadalio.market.adapter;

import app.quadalio.bands.BandType;
import app.quadalio.market.tasks.MerchantWinesTask;

import java.util.List;

/** Shows the merchant's other wines as a band at the position, on the main thread. */
public class MerchantWinesCallback {
    public final MarketBandsAdapter adapter;
    public final int position;
    public final MerchantWinesTask task;

    public MerchantWinesCallback(MarketBandsAdapter adapter, int position, MerchantWinesTask task) {
        this.adapter = adapter;
        this.position = position;
        this.task = task;
    }

    public void onLoaded(final List<String> cards) {
        // An explicit position skips addRow's type ordering and is only clamped to the row count;
        // an empty card list adds nothing.
        adapter.executors.mainThread.execute(() -> adapter.addRow(new MarketBandsAdapter.Row(BandType.ADD_MORE_FROM_MERCHANT,
                adapter.activity.getString(BandType.ADD_MORE_FROM_MERCHANT.titleRes), null, cards), position));
    }
}
