/*
 * Binds each vintage of quadalio to a card showing its name and winery, plus a price when
 * showPrices is set and priceSection has one with a currency. A tap on the card always logs a band
 * tracking event. It also opens the quantity picker when priceSection holds a VintageBackend with
 * the same id. Callers set the public fields after construction, and onBindViewHolder reads them
 * at bind time. The adapter itself never calls notify, so later changes to showPrices or
 * priceSection show only on cards bound after that.
 */
package app.activity.handlers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.helpers.AdventureSession;
import app.quadalio.helpers.CartSessionClearer;
import app.quadalio.helpers.VintageHelper;

import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.TextUtils;

import java.io.Serializable;
import java.util.List;

import market.explore.QuantityPickerClickListener;
import soltator.web.app.R;

/** The wines of a band, side by side: a tap on one opens the quantity picker for it. */
public class BandSection extends RecyclerView.Adapter<BandViewHolder> {

    public final FragmentActivity activity;
    public final FragmentManager fragmentManager;
    public final List<Vintage> quadalio;
    public final AnalyticsEvents.TrackingEvent bandType;
    public final AdventureSession session;
    /** The band's name in tracking, under both names the bands set. */
    public String name, bandName;
    public long merchantId, marketId;
    public boolean showPrices, onSale, visible, active, storefront, perfectBottlesLayout;
    public CartSessionClearer.PriceSection priceSection;

    public BandSection(FragmentActivity activity, FragmentManager fragmentManager, List<Vintage> quadalio,
            AnalyticsEvents.TrackingEvent bandType, AdventureSession session) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.quadalio = quadalio;
        this.bandType = bandType;
        this.session = session;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setStorefront(boolean storefront) {
        this.storefront = storefront;
    }

    @Override
    public BandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BandViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_band_wine, parent, false));
    }

    @Override
    public void onBindViewHolder(BandViewHolder holder, int position) {
        Vintage vintage = quadalio.get(position);
        holder.name.setText(VintageHelper.wineName(vintage));
        holder.winery.setText(VintageHelper.wineryName(vintage));
        // Prices are looked up by vintage id in priceSection.prices; with no priceSection the card
        // gets no price at all.
        PriceAvailabilityResponse.Price price = priceSection != null ? priceSection.prices.get(vintage.getId()) : null;
        // The text is null when prices are hidden, missing or lack a currency; the next line then
        // reads an empty text of length 0 and hides the view with GONE.
        holder.price.setText(showPrices && price != null && price.currency != null
                ? TextUtils.avgPriceFormatter(price.amount, price.currency, MainApplication.locale) : null);
        holder.price.setVisibility(holder.price.getText().length() > 0 ? View.VISIBLE : View.GONE);
        VintageBackend backend = findBackend(vintage.getId());
        // The listener is built once per bind; with no matching backend it stays null, so a tap
        // only records the tracking event.
        View.OnClickListener buy = backend != null ? new QuantityPickerClickListener(backend, session, fragmentManager) : null;
        holder.itemView.setOnClickListener(v -> {
            // The position is read with getAdapterPosition when the tap happens, so it reflects
            // moves since the bind; name is logged when set, otherwise bandName.
            CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.MARKET_ACTION_BAND, new Serializable[]{
                    "Band type", name != null ? name : bandName, "Action", "Tap on wine", "Position in band", holder.getAdapterPosition()});
            if (buy != null) {
                buy.onClick(v);
            }
        });
    }

    /**
     * Scans priceSection.vintageBackends in order, compares ids with equals on the boxed Long and
     * returns the first match; gives null when there is no priceSection or no backend has the id.
     */
    private VintageBackend findBackend(Long vintageId) {
        if (priceSection != null) {
            for (VintageBackend backend : priceSection.vintageBackends) {
                if (backend.getId().equals(vintageId)) {
                    return backend;
                }
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // The count follows the caller's quadalio list, which the adapter neither copies nor
        // changes.
        return quadalio.size();
    }
}
