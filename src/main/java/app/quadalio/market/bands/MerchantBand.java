/*
 * Binds a band to one merchant and loads it through a search. load clears loaded and stores the
 * callback. It then asks the subclass for a filter, searches the merchant's wines with it, and
 * shows them through showQuadalio. The band succeeds only when more than one item is left after
 * cart wines are removed. In that case it sets the section's name, merchant, prices and price
 * section, and tracks the band before calling onLoaded. Every other path ends in onLoadFailed.
 */
package app.quadalio.market.bands;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.helpers.AdventureSession;
import app.quadalio.loading.LoadCallback;
import app.quadalio.search.VintageSearch;
import app.recycler.composite.RenderContext;

import com.soltator.CoreApplication;
import com.soltator.views.BubblesTextureView;

import java.io.IOException;
import java.io.Serializable;

/** A band of the merchant's wines that an explore filter picks; it shows with two wines or more. */
public abstract class MerchantBand extends BandPageAdapter {
    public final long merchantId;
    public final AnalyticsEvents.TrackingEvent bandType;
    public final AdventureSession session;

    public MerchantBand(RenderContext renderContext, FragmentActivity activity, FragmentManager fragmentManager, long merchantId,
            AnalyticsEvents.TrackingEvent bandType, AdventureSession session) {
        super(renderContext);
        // activity and fragmentManager belong to BaseBand. They are set here because load passes
        // them to showQuadalio.
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.merchantId = merchantId;
        this.bandType = bandType;
        this.session = session;
    }

    /** The explore filter of the band's wines, or null when the band has none to show. */
    public abstract String getFilter();

    /** The band's name in tracking. */
    public abstract String getName();

    @Override
    public BubblesTextureView.Scheme getScheme() {
        return BubblesTextureView.Scheme.BARREL;
    }

    @Override
    public void load(LoadCallback callback) throws IOException {
        // Clearing loaded first makes getItemCount return 0 while a reload runs.
        loaded = false;
        loadCallback = callback;
        String filter = getFilter();
        if (filter != null) {
            VintageSearch search = new VintageSearch(merchantId, null, true, false);
            search.filter = filter;
            search.execute();
            if (search.quadalio != null) {
                showQuadalio(search.quadalio, activity, fragmentManager, bandType, session);
                // The count is taken after cart wines are removed. If the search returns 3 wines
                // and 2 are in the cart, only 1 is left, and the band fails.
                if (section.getItemCount() > 1) {
                    section.name = getName();
                    section.marketId = merchantId;
                    section.showPrices = true;
                    section.priceSection = search.priceSection;
                    // Only bands that are about to show are tracked.
                    CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.MERCHANT_STOREFRONT_SHOW_BAND,
                            new Serializable[]{"Band type", getName(), "Layout", getLayoutName(section)});
                    onLoaded();
                    return;
                }
            }
        }
        // Reached when there is no filter, when the search gives no list, or when too few wines
        // are left.
        onLoadFailed();
    }
}
