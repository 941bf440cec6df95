/*
 * Labels wine search results for the SearchResultsAdapter base, which receives the item list; the
 * presentation and merchant settings are fixed at construction.
 */
package app.quadalio.adapters;

import androidx.appcompat.app.AppCompatActivity;

import app.quadalio.search.SearchResultsAdapter;
import app.quadalio.search.items.ListItem;

import java.util.List;

import soltator.web.app.R;

/** Wines found by text, shown basic (name), detailed (name and price) or compact. */
public class WineListAdapter extends SearchResultsAdapter {

    public enum PresentationType {
        BASIC, DETAILED, COMPACT
    }

    public final AppCompatActivity activity;
    public final PresentationType presentationType;
    public final boolean merchantMode;
    public String filter;
    public Long merchantId;

    public WineListAdapter(AppCompatActivity activity, List<ListItem> items, String filter, PresentationType presentationType, boolean merchantMode) {
        super(items);
        this.activity = activity;
        this.filter = filter;
        this.presentationType = presentationType;
        this.merchantMode = merchantMode;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    @Override
    public CharSequence describe(ListItem item) {
        // Compact and basic rows, and any row whose price is null, show only the vintage's name.
        if (presentationType == PresentationType.COMPACT || presentationType == PresentationType.BASIC
                || item.price == null) {
            return item.vintage.getName();
        }
        // A null currency is formatted as an empty string, so a DETAILED item with an amount but
        // no currency still shows its price.
        return activity.getString(R.string.search_result_with_price, item.vintage.getName(), item.price.amount,
                item.price.currency == null ? "" : item.price.currency);
    }
}
