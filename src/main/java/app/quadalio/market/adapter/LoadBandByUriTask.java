/*
 * Runs off the main thread: it sends the uri's encoded query and 10 to the explore call, turns the
 * answer into cards through the adapter, and posts the row to the main thread.
 */
package app.quadalio.market.adapter;

import android.net.Uri;

import app.quadalio.api.ApiClient;

import java.io.IOException;
import java.util.List;

/** A takeover's band of an explore query: loaded, then shown first with its picture's description. */
public class LoadBandByUriTask implements Runnable {
    public final MarketBandsAdapter adapter;
    public final Uri uri;
    public final String image;
    public final String description;

    public LoadBandByUriTask(MarketBandsAdapter adapter, Uri uri, String image, String description) {
        this.adapter = adapter;
        this.uri = uri;
        this.image = image;
        this.description = description;
    }

    @Override
    public void run() {
        try {
            final List<String> cards = adapter.cards(ApiClient.getInstance().getService().explore(uri.getEncodedQuery(), 10).execute());
            // The row has no band type, so addRow skips the type ordering and puts it at position
            // 0; a failed answer or one with no matches gives no cards, and addRow then adds
            // nothing.
            adapter.executors.mainThread.execute(() -> adapter.addRow(new MarketBandsAdapter.Row(null,
                    adapter.activity.getString(soltator.web.app.R.string.band_takeover), description, cards), 0));
        } catch (IOException e) {
            // the band stays out
        }
    }
}
