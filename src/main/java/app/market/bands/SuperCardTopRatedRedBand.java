/*
 * Fetches the super card for the merchant's top-rated red on sale with a blocking exploreUWPP
 * call. The call is filtered by wineId, the country code and the stored "pref_key_state"
 * preference. It differs from the top-pick band only in two boolean arguments. The card shows the
 * latest-vintage icon and the just-on-sale description under the top-rated-red title.
 */
package app.market.bands;

import retrofit2.Response;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.recycler.composite.RenderContext;
import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.helpers.AdventureSession;
import app.quadalio.helpers.FilterManager;
import app.quadalio.api.ApiClient;

import com.soltator.CoreApplication;
import com.soltator.marketsection.R;
import com.soltator.restmanager.vivinomodels.ExploreResult;

import java.io.IOException;
import java.util.Collections;

public class SuperCardTopRatedRedBand extends SuperCardBand {
  public SuperCardTopRatedRedBand(SuperCardCallback callback, RenderContext renderContext, FragmentActivity activity, FragmentManager fragmentManager, long wineId, AnalyticsEvents.TrackingEvent trackingEvent, AdventureSession layoutConfig) {
    super(callback, renderContext, activity, fragmentManager, wineId, trackingEvent, layoutConfig);
    // Overwrites the static tag that all super-card bands share.
    tag = SuperCardTopRatedRedBand.class.getSimpleName();
  }

  @Override
  public Response<ExploreResult> fetchExplore() throws IOException {
    return ApiClient.getInstance().getRestInterface().exploreUWPP(null, null,
        null, null, null, null,
        Collections.singletonList(wineId), null,
        null, null, null, null,
        FilterManager.getCountryCode(), CoreApplication.instance.getPreferences().getString("pref_key_state", null),
        null, null, null, null, null, null, null, null, null, null,
        0, null, null, null,
        true, null, null, false, null, null, null, true, false, null).execute();
  }

  @Override
  public int getIconRes() {
    return R.drawable.ic_latest_vintage_24;
  }

  @Override
  public int getDescriptionRes() {
    return R.string.this_wine_has_just_appeared_on_sale_from_this_merchant;
  }

  @Override
  public int getTitleRes() {
    return R.string.top_rated_red_on_sale;
  }

  @Override
  public String getSubtitle() {
    // Passed to the adapter as its analyticsName.
    return "Super card top rated red on sale";
  }
}
