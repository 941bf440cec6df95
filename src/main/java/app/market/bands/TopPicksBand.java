/*
 * Loads a "Top picks for you" band for one market through a VintageSearch. load() runs the search
 * and hands the resulting list to onQuadalioLoaded. A non-empty list gets a storefront band
 * adapter with prices and the search's price section, then an analytics event and onLoaded. An
 * empty or null list, or an IOException, ends in onLoadFailed. The band uses the BARREL bubbles
 * scheme.
 */
package app.market.bands;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderContext;
import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.loading.LoadCallback;
import app.quadalio.helpers.AdventureSession;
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

public class TopPicksBand extends BandPageAdapter {
  /**
   * Passed to VintageSearch and set as merchantId on the band adapter.
   */
  public final long marketId;
  public final String subtitle;
  /**
   * The tracking event given to createBandAdapter. The show-band event logged in load is always
   * MERCHANT_STOREFRONT_SHOW_BAND.
   */
  public AnalyticsEvents.TrackingEvent bandType;

  public AdventureSession layoutConfig;

  public TopPicksBand(RenderContext renderContext, FragmentActivity activity, FragmentManager fragmentManager, long marketId, String subtitle, AnalyticsEvents.TrackingEvent bandType, AdventureSession layoutConfig) {
    super(renderContext);
    this.activity = activity;
    this.fragmentManager = fragmentManager;
    this.marketId = marketId;
    this.subtitle = subtitle;
    this.bandType = bandType;
    this.layoutConfig = layoutConfig;
  }


  @Override
  public BannerBinder.UpsellItem onCreateViewHolder(ViewGroup parent) {
    BannerBinder.UpsellItem itemHolder = super.onCreateViewHolder(parent);
    attachRecyclerView(itemHolder.recyclerView);
    // bandAdapter exists only after a successful load, so this prefetches the first items only
    // when the data is ready.
    if (bandAdapter != null) {
      prefetch(0, 3, null);
    }
    return itemHolder;
  }

  @Override
  public String getSubtitle() {
    // A null subtitle gives no subtitle. Otherwise it is inserted into the formatted subtitle
    // string.
    return subtitle != null ? activity.getString(R.string.top_picks_for_you_subtitle, subtitle) : null;
  }

  @Override
  public String getTitle() {
    return activity.getString(R.string.top_picks_for_you);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    BannerBinder.UpsellItem item = (BannerBinder.UpsellItem) holder;
  }

  @Override
  public void bindItem(BannerBinder.UpsellItem item, int position) {
  }

  @Override
  public void load(LoadCallback callback) {
    loaded = false;
    loadCallback = callback;

    List<Vintage> vtagss;
    VintageSearch vts = new VintageSearch(marketId, null, true, true);
    try {
      // An IOException here skips all band setup and ends in onLoadFailed.
      vts.execute();
      vtagss = vts.quadalio;
      // onQuadalioLoaded receives the list even when it is null or empty, before the emptiness
      // check.
      onQuadalioLoaded(vtagss);
      if (vtagss != null && !vtagss.isEmpty()) {
        createBandAdapter(vtagss, activity, fragmentManager, bandType, layoutConfig);
        bandAdapter.bandName = "Top picks for you";
        bandAdapter.merchantId = marketId;
        bandAdapter.showPrices = true;
        bandAdapter.setStorefront(true);
        bandAdapter.priceSection = vts.priceSection;
        // The array alternates property names and values.
        Serializable[] properties = {"Band type", "Top picks for you", "Layout", getLayoutName(bandAdapter)};
        CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.MERCHANT_STOREFRONT_SHOW_BAND, properties);
        onLoaded();
        return;
      }
    } catch (IOException e) {
      // a failed search falls through to the failure path
    }
    onLoadFailed();
  }

  @Override
  public BubblesTextureView.Scheme getScheme() {
    return BubblesTextureView.Scheme.BARREL;
  }
}
