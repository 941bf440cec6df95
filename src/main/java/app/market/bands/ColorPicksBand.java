/*
 * Loads a horizontal band of picks from one merchant, limited to red or white wines by titleRes.
 * load() makes a blocking exploreUWPP call filtered by wineId, the chosen color, the country code
 * and the stored "pref_key_state" preference. A usable result becomes a price section and a
 * Vintage list that feed a storefront band adapter with prices shown. The band then logs a
 * show-band analytics event and calls onLoaded; any other outcome calls onLoadFailed.
 * onCreateViewHolder attaches the recycler and prefetches only when that adapter already exists.
 * titleRes also chooses the icon and title.
 */
package app.market.bands;

import retrofit2.Response;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.support.CommonHelpers;
import app.recycler.composite.RenderContext;
import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.loading.LoadCallback;
import app.quadalio.helpers.AdventureSession;
import app.quadalio.helpers.CartSessionClearer;
import app.quadalio.helpers.FilterManager;
import app.quadalio.helpers.VintageHelper;
import app.quadalio.market.bands.BandPageAdapter;
import market.explore.BannerBinder;
import app.quadalio.api.ApiClient;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.marketsection.R;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.retrofit.SoltatorGoRestInterface;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ColorPicksBand extends BandPageAdapter {
  /**
   * Sent to the explore call as a one-element list and set as merchantId on the band adapter.
   */
  public final long wineId;

  /**
   * The red and white title strings select both the color filter and the icon. Any other value
   * gives no color and icon 0.
   */
  public int titleRes;

  /**
   * Resolved once in the constructor for the analytics properties. getTitle resolves titleRes
   * again on each call.
   */
  public String title;

  public AdventureSession layoutConfig;


  public ColorPicksBand(RenderContext renderContext, FragmentActivity activity,
                        FragmentManager fragmentManager, long wineId,
                        int titleRes, AnalyticsEvents.TrackingEvent trackingEvent, AdventureSession layoutConfig) {
    super(renderContext);
    this.activity = activity;
    this.fragmentManager = fragmentManager;
    this.wineId = wineId;
    this.layoutConfig = layoutConfig;
    this.title = activity.getString(titleRes);
    this.titleRes = titleRes;
  }


  @Override
  public BannerBinder.UpsellItem onCreateViewHolder(ViewGroup parent) {
    BannerBinder.UpsellItem itemHolder = super.onCreateViewHolder(parent);
    attachRecyclerView(itemHolder.recyclerView);
    // bandAdapter exists only after a successful load, so this prefetches the first items only
    // when the data is already there.
    if (bandAdapter != null) {
      prefetch(0, 3, null);
    }
    return itemHolder;
  }


  @Override
  public int getIconRes() {
    if (titleRes == R.string.best_reds_for_you) {
      return R.drawable.red;
    } else if (titleRes == R.string.best_whites_for_you) {
      return R.drawable.white;
    } else {
      // Titles other than red or white have no icon.
      return 0;
    }
  }

  @Override
  public String getTitle() {
    return activity.getString(titleRes);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    BannerBinder.UpsellItem item = (BannerBinder.UpsellItem) holder;
  }

  @Override
  public void bindItem(BannerBinder.UpsellItem item, int position) {
  }

  @Override
  public void load(LoadCallback callback) throws IOException {
    loaded = false;
    loadCallback = callback;
    // execute() below is a synchronous Retrofit call. Android rejects network access on the main
    // thread, so load must run on a background thread.
    SoltatorGoRestInterface restInterface = ApiClient.getInstance().getRestInterface();

    // Stays empty when titleRes is neither the red nor the white title.
    ArrayList<Integer> colors = new ArrayList<Integer>();

    if (titleRes == R.string.best_reds_for_you) {
      CommonHelpers.addWineTypeNumber(WineType.RED, colors);
    } else if (titleRes == R.string.best_whites_for_you) {
      CommonHelpers.addWineTypeNumber(WineType.WHITE, colors);
    }

    Response<ExploreResult> exploreApiResponse = restInterface.exploreUWPP(
        null, colors, null, null,
        null, null, Collections.singletonList(wineId),
        null, null, null, null,
        null,
        FilterManager.getCountryCode(),
        CoreApplication.instance.getPreferences().getString("pref_key_state", null),
        null, null, null, null, null, null, null,
        null, null, null, 0, null, null,
        null, null, null, null, false, null, null,
        null, false, false, null)
        .execute();

    // body() is read only when a response exists.
    ExploreResult result = exploreApiResponse != null ? exploreApiResponse.body() : null;
    // Requires a successful response with a market currency and at least one match. Anything else
    // falls to onLoadFailed.
    if (exploreApiResponse != null && exploreApiResponse.isSuccessful() && result != null && result.market.currency != null
        && result.matches != null
        && !result.matches.isEmpty()) {
      final CartSessionClearer.PriceSection priceSection = CartSessionClearer.buildPriceSection(result, true);
      List<Vintage> quadalio = VintageHelper.toQuadalio(priceSection.vintageBackends);
      createBandAdapter(quadalio, activity, fragmentManager, AnalyticsEvents.TrackingEvent.MARKET_ACTION_BAND, layoutConfig);
      // Set after createBandAdapter because that call creates bandAdapter.
      bandAdapter.merchantId = wineId;
      bandAdapter.setStorefront(true);
      bandAdapter.showPrices = true;
      bandAdapter.priceSection = priceSection;
      // The array alternates property names and values.
      Serializable[] properties = {"Band type", title, "Layout", getLayoutName(bandAdapter)};
      CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.MERCHANT_STOREFRONT_SHOW_BAND, properties);
      onLoaded();
    } else {
      onLoadFailed();
    }
  }
}
