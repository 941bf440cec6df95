/*
 * Stores a single review for a wine on the promo adapter and makes the adapter redraw. It is meant
 * to be posted once the reviews are in hand.
 */
package app.market.bands;

import app.quadalio.market.adapters.PromoOffer;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import java.util.List;

/** Puts the first of a wine's reviews on its card. */
public class ShowReviewsRunnable implements Runnable {
    public final PromoOffer adapter;
    public final Vintage vintage;
    public final List<ReviewBackend> reviews;

    public ShowReviewsRunnable(PromoOffer adapter, Vintage vintage, List<ReviewBackend> reviews) {
        this.adapter = adapter;
        this.vintage = vintage;
        this.reviews = reviews;
    }

    @Override
    public void run() {
        // Only the first review is kept, keyed by the vintage id, so the list must hold at least
        // one element.
        adapter.reviews.put(vintage.getId(), reviews.get(0));
        // A full data change makes every card rebind, so the card for this vintage picks up the
        // stored review.
        adapter.notifyDataSetChanged();
    }
}
