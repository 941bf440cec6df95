/*
 * Binds one card per vintage in list order. Each card's title, badge, review and price are looked
 * up by vintage id in the sparse arrays, and showPrices decides whether the price joins the name.
 * setQuadalio and setPrices replace their data and redraw every card. Callers fill the per-id
 * arrays directly, so a later notify is needed before new entries show.
 */
package app.quadalio.market.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.marketsection.activities.SignalsActivity;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.views.TextUtils;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Map;

import app.activity.handlers.BandSection;
import app.activity.handlers.BandViewHolder;
import app.activity.handlers.ReviewBandClick;
import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.common.WineDetailsLauncher;
import app.quadalio.helpers.AdventureSession;
import market.explore.AdventureListener;
import soltator.web.app.R;

/**
 * The cards of a band of wines: each vintage's name, the title and badge the band gives it, and a
 * review of it once one has arrived. A card (but a super card) opens the wine's page.
 */
public class PromoOffer extends RecyclerView.Adapter<PromoOffer.CardHolder> {

    public final FragmentActivity activity;
    public final FragmentManager fragmentManager;
    /**
     * Passed on to each card's wine page launch and to the review's band section.
     */
    public AdventureSession source;

    /**
     * The cards in order; setQuadalio never leaves it null.
     */
    public List<Vintage> quadalio = new ArrayList<>();
    /** Per vintage id: the title of its card. */
    public final LongSparseArray<Integer> titleRes = new LongSparseArray<>();
    /** Per vintage id: its badge, an icon and a description. */
    public final LongSparseArray<Pair<Integer, Integer>> badges = new LongSparseArray<>();
    /** Per vintage id: a review to show on the card. */
    public final LongSparseArray<ReviewBackend> reviews = new LongSparseArray<>();
    /** Vintages being added to the cart. */
    public final List<Long> pendingIds = new ArrayList<>();
    public Currency currency;
    /** Per vintage id: its price in the market. */
    public LongSparseArray<PriceAvailabilityResponse.Price> prices = new LongSparseArray<>();
    public long merchantId;
    public int priceMode;
    /**
     * Only when true does a card add its price to the name.
     */
    public boolean showPrices;
    /**
     * Picks what a tap on the whole card does: false opens the wine's page, true opens the signals
     * screen.
     */
    public boolean isSuperCard;
    public boolean showXdo;
    public boolean singleVintageMode;
    public boolean inAdventure;
    /**
     * Sent to the signals screen as its BAND_TYPE extra.
     */
    public String analyticsName;
    public AdventureListener adventureListener;
    /** Per vintage id: its price. */
    public Map<Long, Double> priceMap;
    public CheckoutPriceBackend checkoutPrice;

    public PromoOffer(FragmentActivity activity, FragmentManager fragmentManager, AdventureSession source) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.source = source;
    }

    /**
     * A null list becomes an empty one, so getItemCount and binding never see null.
     */
    public void setQuadalio(List<Vintage> quadalio) {
        this.quadalio = quadalio != null ? quadalio : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setPriceMap(Map<Long, Double> priceMap) {
        this.priceMap = priceMap;
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole price lookup at once and redraws every card.
     */
    public void setPrices(LongSparseArray<PriceAvailabilityResponse.Price> prices) {
        this.prices = prices;
        notifyDataSetChanged();
    }

    /**
     * Finds its four text views once per inflated card, so binding does not search the layout
     * again.
     */
    static class CardHolder extends BandViewHolder {
        final TextView title;
        final TextView name;
        final TextView badge;
        final TextView review;

        CardHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.promo_title);
            name = itemView.findViewById(R.id.promo_name);
            badge = itemView.findViewById(R.id.promo_badge);
            review = itemView.findViewById(R.id.promo_review);
        }
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(activity).inflate(R.layout.item_promo_offer, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        Vintage vintage = quadalio.get(position);
        // A vintage with no id is looked up under 0 in every per-id array.
        long id = vintage.getId() != null ? vintage.getId() : 0L;
        Integer title = titleRes.get(id);
        show(holder.title, title != null ? activity.getString(title) : null);
        PriceAvailabilityResponse.Price price = prices.get(id);
        // Example: with showPrices on and a price with a currency for the id, "Name" becomes "Name
        // · " plus the formatted amount; otherwise it stays the name alone.
        holder.name.setText(showPrices && price != null && price.currency != null
                ? vintage.getName() + " · " + TextUtils.avgPriceFormatter(price.amount, price.currency, activity) : vintage.getName());
        Pair<Integer, Integer> badge = badges.get(id);
        // The badge's text is its second value; the icon, its first, is set as the left drawable
        // only when present.
        show(holder.badge, badge != null && badge.second != null ? activity.getString(badge.second) : null);
        if (badge != null && badge.first != null) {
            holder.badge.setCompoundDrawablesWithIntrinsicBounds(badge.first, 0, 0, 0);
        }
        ReviewBackend review = reviews.get(id);
        show(holder.review, review != null ? review.note : null);
        // the review (of a super card under a cart, ReviewsCallback) opens its comments
        holder.review.setOnClickListener(review != null && review.activity != null ? new ReviewBandClick(
                new BandSection(activity, fragmentManager, quadalio, AnalyticsEvents.TrackingEvent.CART_UPSELL_BAND, source), holder, review) : null);
        if (!isSuperCard) {
            // The click uses the vintage and session captured at bind time.
            holder.itemView.setOnClickListener(v -> new WineDetailsLauncher(activity, vintage.getId(), source).launch());
        } else {
            // a super card asks whether the wine is for the user (yes, or no and why)
            holder.itemView.setOnClickListener(v -> activity.startActivity(new Intent(activity, SignalsActivity.class)
                    .putExtra("VINTAGE_ID", id).putExtra("wine_id", vintage.getWine_id()).putExtra("price_id", price != null ? price.id : -1L)
                    .putExtra("BAND_TYPE", analyticsName).putExtra("UUID", String.valueOf(id))));
        }
    }

    /**
     * Null or empty text hides the view as GONE, so it takes no space; any other text shows it.
     */
    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return quadalio.size();
    }
}
