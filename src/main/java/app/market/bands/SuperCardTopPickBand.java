/*
 * Fetches the super card for the merchant's top pick with a blocking exploreUWPP call. The call is
 * filtered by wineId, the country code and the stored "pref_key_state" preference. It differs from
 * the top-rated-red band only in two boolean arguments. The card shows the positive-response icon,
 * the preferences description and the top-match title.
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

public class SuperCardTopPickBand extends SuperCardBand {
  public SuperCardTopPickBand(SuperCardCallback callback, RenderContext renderContext, FragmentActivity activity, FragmentManager fragmentManager, long wineId, AnalyticsEvents.TrackingEvent trackingEvent, AdventureSession layoutConfig) {
    super(callback, renderContext, activity, fragmentManager, wineId, trackingEvent, layoutConfig);
    // Overwrites the static tag that all super-card bands share.
    tag = SuperCardTopPickBand.class.getSimpleName();
  }

  @Override
  public Response<ExploreResult> fetchExplore() throws IOException {
    return ApiClient.getInstance().getRestInterface().exploreUWPP(null, null,
        null, null, null, null,
        Collections.singletonList(wineId), null,
        null, null, null, null,
        FilterManager.getCountryCode(), CoreApplication.instance.getPreferences().getString("pref_key_state", null),
        null, null, null, null, null, null, null, null, null, null,
        0, null, null, null, null, null, null,
        false, null, null, null, true, true, null).execute();
  }

  @Override
  public int getIconRes() {
    return R.drawable.positive_response_20dp;
  }

  @Override
  public int getDescriptionRes() {
    return R.string.picked_based_on_your_preferences;
  }

  @Override
  public int getTitleRes() {
    return R.string.top_match_for_your_taste;
  }

  @Override
  public String getSubtitle() {
    // Passed to the adapter as its analyticsName.
    return "Super card top pick for you";
  }
}
