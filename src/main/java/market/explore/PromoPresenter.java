/*
 * Fetches a merchant's offers for the current country from the explore endpoint and turns a
 * non-empty result into a priced PromoOffer adapter. It also binds a horizontal offers row whose
 * two links get click listeners built from this presenter and the holder. The caller sets activity
 * and marketId before load(). load() refills country on every call but sets countryManager only on
 * success, then reports through Listener on the main thread.
 */
package market.explore;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.api.ApiClient;
import app.quadalio.helpers.AdventureSession;
import app.quadalio.helpers.BackgroundExecutor;
import app.quadalio.helpers.CartSessionClearer;
import app.quadalio.helpers.VintageHelper;
import app.quadalio.market.adapters.PromoOffer;

import com.soltator.jsonModels.CountryManager;
import com.soltator.restmanager.vivinomodels.ExploreResult;

import java.io.IOException;

import retrofit2.Response;
import soltator.web.app.R;

/**
 * The promo offers of a merchant: its wines on offer in the user's market (explore), as cards;
 * "show all" opens all offers, "read more" the curator's note.
 */
public class PromoPresenter {
    public String tag;
    public FragmentActivity activity;
    public long marketId;
    public int position;
    public String country;
    public CountryManager countryManager;

    /**
     * Both callbacks run on the main thread, because load() posts them there; a load() that
     * returns posts exactly one of them.
     */
    public interface Listener {
        void onLoaded(PromoOffer adapter);

        void onError();
    }

    /** A row with a title: the base of the offers' holder. */
    public static class PromoViewHolder extends RecyclerView.ViewHolder {
        public final TextView title, subtitle;

        public PromoViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
        }
    }

    public static class OffersHolder extends PromoViewHolder {
        public final RecyclerView recyclerView;
        public final TextView moreOffers, readMore;

        /**
         * Each id must be in the row's layout, or findViewById leaves that field null.
         */
        public OffersHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            moreOffers = itemView.findViewById(R.id.more_offers);
            readMore = itemView.findViewById(R.id.read_more);
        }
    }

    /** Loads the offers (blocking when called off the main thread) and tells the listener on the main thread. */
    public void load(Listener listener) {
        // Read fresh on every load, so the query and this field follow a country change between
        // loads.
        country = ApiClient.getCountryCode();
        PromoOffer adapter = null;
        try {
            // execute() runs the call on the current thread; the merchant id and country code are
            // put into the explore query string.
            Response<ExploreResult> response = ApiClient.getInstance().getService()
                    .explore("offers=true&merchant_ids[]=" + marketId + "&country_code=" + country, 20).execute();
            ExploreResult result = response.body();
            // A non-2xx code, a missing body or an empty match list leaves adapter null, which
            // later posts onError.
            if (response.isSuccessful() && result != null && result.matches != null && !result.matches.isEmpty()) {
                CartSessionClearer.PriceSection section = CartSessionClearer.buildPriceSection(result, true);
                adapter = new PromoOffer(activity, activity.getSupportFragmentManager(), AdventureSession.CART_UPSELLING);
                adapter.merchantId = marketId;
                adapter.currency = result.market != null ? result.market.currency : null;
                adapter.showPrices = true;
                adapter.setPrices(section.prices);
                adapter.quadalio = VintageHelper.toQuadalio(section.vintageBackends);
                // Assigned only here, so a failed load keeps the previous country manager.
                countryManager = result.country_manager;
            }
        } catch (IOException e) {
            // An I/O failure counts as no offers; other exceptions thrown by the call are not
            // caught here and leave the listener uncalled.
            adapter = null;
        }
        // The lambda needs an effectively final copy, because adapter is reassigned above.
        PromoOffer loaded = adapter;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loaded != null) {
                listener.onLoaded(loaded);
            } else {
                listener.onError();
            }
        });
    }

    /** Arms the offers' links and lays the cards out side by side. */
    public void bindHolder(OffersHolder holder) {
        // The cards scroll sideways in normal, not reversed, order.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        holder.moreOffers.setOnClickListener(new ExploreBandClickListener(this, holder));
        holder.readMore.setOnClickListener(new ReadMoreClickListener(this, holder));
    }
}
