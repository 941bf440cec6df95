/*
 * Fills in the prices of the wines shown in the fragment's adapter from a price response, then
 * redraws the list.
 */
package app.quadalio.listeners;

import app.quadalio.search.items.ListItem;
import app.quadalio.search.results.WineSearchLoader;

import com.soltator.fragments.SearchAllSoltatorFragment;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;

import java.util.List;

/** Shows the prices of the wines a text search found, once they are loaded. */
public class CartQuadalioCallback {
    public final SearchAllSoltatorFragment fragment;
    public final long pageOffset;
    public final List<WineSearchLoader.Result> results;

    public CartQuadalioCallback(SearchAllSoltatorFragment fragment, long pageOffset, List<WineSearchLoader.Result> results) {
        this.fragment = fragment;
        this.pageOffset = pageOffset;
        this.results = results;
    }

    public void onPricesLoaded(PriceAvailabilityResponse prices) {
        // Nothing changes when no prices arrived or the adapter is gone.
        if (prices == null || prices.quadalio == null || fragment.wineAdapter == null) {
            return;
        }
        for (ListItem item : fragment.wineAdapter.items) {
            // Prices are keyed by vintage id. Items with no price in the response keep whatever
            // price they already had.
            PriceAvailabilityBackend price = prices.quadalio.get(item.vintage.getId());
            if (price != null && price.price != null) {
                item.price = price.price;
                // An item whose price has no currency takes the market currency, when the response
                // has one.
                if (item.price.currency == null && prices.market != null && prices.market.currency != null) {
                    item.price.currency = prices.market.currency;
                }
            }
        }
        // A single full refresh covers every changed item.
        fragment.wineAdapter.notifyDataSetChanged();
    }
}
