/*
 * Band of vintages that are on sale in one market. load runs a VintageSearch synchronously and
 * passes the results to setQuadalio. When there are at least two, it shows them, fills in the
 * shared section, and logs a show-band analytics event before finishing. createViewHolder builds
 * the list view and fills it straight away only when a section already exists.
 */
package app.market.bands;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderContext;
import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.helpers.AdventureSession;
import app.quadalio.loading.LoadCallback;
import app.quadalio.market.bands.BandPageAdapter;
import market.explore.BannerBinder;
import app.quadalio.search.VintageSearch;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.marketsection.R;
import com.soltator.views.BubblesTextureView;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

/**
 * Band of quadalio currently on sale in one market. It needs at least two results to show.
 */
public class OnSaleBand extends BandPageAdapter {

    public final long marketId;
    /**
     * This value and bandConfig are passed unchanged to showQuadalio.
     */
    public AnalyticsEvents.TrackingEvent bandType;
    public AdventureSession bandConfig;

    public OnSaleBand(RenderContext renderContext, FragmentActivity activity, FragmentManager fragment, long marketId, AnalyticsEvents.TrackingEvent bandType, AdventureSession bandConfig) {
        super(renderContext);
        this.activity = activity;
        this.fragmentManager = fragment;
        this.marketId = marketId;
        this.bandType = bandType;
        this.bandConfig = bandConfig;
    }

    @Override
    public BannerBinder.UpsellItem createViewHolder(ViewGroup parent) {
        BannerBinder.UpsellItem holder = super.createViewHolder(parent);
        setupList(holder.recyclerView);

        if (section != null) {
            // section comes from the base class. While it is null, the list is set up but nothing
            // is requested here.
            refreshItems(0, 3, null);
        }
        return holder;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_discount_sticker_24dp;
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.on_sale_right_now);
    }

    @Override
    public void load(LoadCallback callback) {
        loaded = false;
        loadCallback = callback;//set the callback before doing stuff
        // The search runs synchronously inside load. An IOException is swallowed and ends in
        // onLoadFailed.
        VintageSearch search = new VintageSearch(marketId, true, true, false);
        try {
            search.execute();
            List<Vintage> quadalio = search.quadalio;
            // setQuadalio is called before the size check, so null or single-item results are
            // passed on as well.
            setQuadalio(quadalio);
            if (quadalio != null && quadalio.size() > 1) {
                showQuadalio(quadalio, activity, fragmentManager, bandType, bandConfig);

                // The section name is a fixed English literal, unlike the title, which comes from
                // a resource.
                section.name = "On sale right now";
                section.onSale = true;
                section.visible = true;
                section.setActive(true);
                section.marketId = marketId;
                // The price section from the same search is kept on the section alongside the
                // shown vintages.
                section.priceSection = search.priceSection;

                 /* ANALYTICS */
                Serializable[] serializables = {"Band type", "On sale right now", "Layout", getLayoutName(section)};
                CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.MERCHANT_STOREFRONT_SHOW_BAND,
                        serializables);

                onLoadFinished();
                return;
            }
        } catch (IOException ignored) {
        }

        // Reached when the search threw or returned fewer than two quadalio.
        onLoadFailed();
    }

    @Override
    public BubblesTextureView.Scheme getScheme() {
        return BubblesTextureView.Scheme.GRAPAVINE;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void bindItem(BannerBinder.UpsellItem holder, int position) {}
}
