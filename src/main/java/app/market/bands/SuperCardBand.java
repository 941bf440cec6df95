/*
 * Base class for bands that show one wine card from a merchant's explore results. A subclass
 * supplies the request (fetchExplore) and the card's icon, description, title and analytics
 * subtitle. load() takes the first match whose wine is not in the callback's shown list and
 * records it, so bands sharing one callback show different wines. The results are cut to that
 * match and put into a PromoOffer adapter with its price and badge. The band then calls onLoaded
 * and queues review requests that ReviewsCallback handles. onCreateViewHolder sets that adapter on
 * the inner recycler, so a successful load must come first.
 */
package app.market.bands;

import androidx.collection.LongSparseArray;
import androidx.core.util.Pair;
import retrofit2.Response;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderContext;
import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.loading.LoadCallback;
import app.quadalio.helpers.AdventureSession;
import app.quadalio.helpers.CartSessionClearer;
import app.quadalio.helpers.VintageHelper;
import app.quadalio.market.adapters.PromoOffer;
import app.quadalio.market.bands.BaseBand;
import app.quadalio.api.ApiClient;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.marketsection.R;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.MatchBackend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class SuperCardBand extends BaseBand {

  /**
   * A static field shared by every instance. Each subclass constructor overwrites it, so it holds
   * the name of the subclass constructed most recently.
   */
  public static String tag = SuperCardBand.class.getSimpleName();

  public final long wineId;

  /**
   * Shared between bands so each band can skip wines another band already showed.
   */
  public interface SuperCardCallback {
    List<Long> getShownWineIds();

    void addShownWineId(long wineId);
  }

  public SuperCardCallback callback;
  /**
   * Stays null until load succeeds.
   */
  public PromoOffer adapter;
  public AdventureSession layoutConfig;


  public int retryCount = 0;

  public static class SuperCardHolder extends RecyclerView.ViewHolder {
    public RecyclerView recyclerView;
    /**
     * Kept on the holder so the next bind can remove it before adding a new one.
     */
    public RecyclerView.OnScrollListener scrollListener;

    public SuperCardHolder(View itemView) {
      super(itemView);
      recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
    }

  }


  /**
   * Scans adapter.quadalio for the id and returns -1 when it is absent. adapter must be non-null.
   * indexOf returns the first element equal to v, which is v's own position unless an earlier
   * element is equal to it.
   */
  public final int indexOfVintage(long vintageId) {
    for (Vintage v : adapter.quadalio) {
      if (v.getId() == vintageId) {
        return adapter.quadalio.indexOf(v);
      }
    }
    return -1;
  }

  public SuperCardBand(SuperCardCallback callback, RenderContext renderContext,
                       FragmentActivity activity,
                       FragmentManager fragmentManager, long wineId,
                       AnalyticsEvents.TrackingEvent trackingEvent, AdventureSession layoutConfig) {
    super(renderContext);
    this.callback = callback;
    this.activity = activity;
    this.fragmentManager = fragmentManager;
    this.wineId = wineId;
    this.layoutConfig = layoutConfig;
  }

  public abstract Response<ExploreResult> fetchExplore() throws IOException;

  public abstract int getIconRes();

  public abstract int getDescriptionRes();

  public abstract int getTitleRes();

  public abstract String getSubtitle();

  @Override
  public void load(LoadCallback callback) throws IOException {
    loaded = false;
    loadCallback = callback;
    // IOException from the subclass request passes out of load.
    Response<ExploreResult> exploreApiResponse = fetchExplore();
    ExploreResult result = exploreApiResponse != null ? exploreApiResponse.body() : null;
    if (exploreApiResponse != null && exploreApiResponse.isSuccessful() && result != null && result.market.currency != null
        && result.matches != null &&
        !result.matches.isEmpty()) {

      // take the first match whose wine has not been shown yet
      List<Long> wineList = this.callback.getShownWineIds();
      MatchBackend matchBackend = null;
      // A null shown list counts as nothing shown. For example, with shown ids [7] and matches for
      // wines 7 and 9, wine 9 is picked and 9 is added to the list.
      for (MatchBackend match : result.matches) {
        if (match.vintage != null && match.vintage.wine != null
            && (wineList == null || !wineList.contains(match.vintage.wine.getId()))) {
          matchBackend = match;
          // The id is recorded before pricing, so it stays recorded even if this load later ends
          // in onLoadFailed.
          this.callback.addShownWineId(match.vintage.wine.getId());
          break;
        }
      }

      if (matchBackend != null) {
        // The match list is cut down to the chosen match, so the price section and quadalio come
        // from that one entry only.
        result.matches.clear();
        result.matches.add(matchBackend);
        final CartSessionClearer.PriceSection priceSection = CartSessionClearer.buildPriceSection(result, true);
        List<Vintage> quadalio = VintageHelper.toQuadalio(priceSection.vintageBackends);

        LongSparseArray<PriceAvailabilityResponse.Price> priceMap = new LongSparseArray<>(10);

        if (!quadalio.isEmpty()) {
          List<Long> priceIds = new ArrayList<>();

          // Only vintages that have an entry in priceSection.prices go into priceMap, keyed by
          // vintage id.
          for (Vintage v : quadalio) {
            PriceAvailabilityResponse.Price price = priceSection.prices.get(v.getId());
            if (price != null) {
              priceIds.add(price.id);
              priceMap.put(v.getId(), price);
            }
          }


          adapter = new PromoOffer(activity, activity.getSupportFragmentManager(), layoutConfig);
          adapter.merchantId = wineId;
          adapter.prices = priceMap;
          adapter.priceMode = 1;
          adapter.analyticsName = getSubtitle();
          adapter.setQuadalio(quadalio);
          adapter.showPrices = true;
          adapter.setPrices(priceMap);

          adapter.currency = result.market.currency;
          adapter.isSuperCard = true;

          // Each vintage gets the subclass title and a badge pair of (icon, description).
          for (Vintage w : quadalio) {
            adapter.titleRes.put(w.getId(), getTitleRes());
            adapter.badges.put(w.getId(), new Pair<>(getIconRes(), getDescriptionRes()));
          }


          // Reported as loaded before reviews are requested. The reviews arrive later through
          // enqueue callbacks.
          onLoaded();
          // The final local copy is captured by each ReviewsCallback, together with this band and
          // the vintage.
          final PromoOffer pagerAdapter = adapter;

          // The lock on the band covers only queuing the requests, not their callbacks.
          synchronized (this) {
            if (!quadalio.isEmpty()) {
              for (Vintage v : quadalio) {
                // Quadalio without a local wine get no review request.
                if (v != null && v.getLocal_wine() != null) {
                  Integer year = null;
                  if (!TextUtils.isEmpty(v.getYear())) {
                    try {
                      // An explicit radix of 10. On a non-numeric year the exception is caught and
                      // the request is sent with a null year.
                      year = Integer.parseInt(v.getYear(), 10);
                    } catch (NumberFormatException e) {
                      // year stays null when it is not a number
                    }
                  }
                  ApiClient.getInstance().getRestInterface().getHelpfulCommunityWineReviews(
                      v.getLocal_wine().getId(),
                      year, 1)
                      .enqueue(new ReviewsCallback(this, pagerAdapter, v));
                }
              }
            }
          }

          // Returning here skips the onLoadFailed call below.
          return;
        }
      }
    }

    // Reached on a bad response, when every match's wine was already shown or had no wine, or when
    // the vintage list is empty.
    onLoadFailed();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    SuperCardHolder topMatchHolder = (SuperCardHolder) holder;
    // Removing the previous listener keeps rebinds of a recycled holder from stacking listeners.
    if (topMatchHolder.scrollListener != null) {
      topMatchHolder.recyclerView.removeOnScrollListener(topMatchHolder.scrollListener);
    }
    topMatchHolder.scrollListener = new BandScrollListener(this, topMatchHolder);
    topMatchHolder.recyclerView.addOnScrollListener(topMatchHolder.scrollListener);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {

    View topMatchView = LayoutInflater.from(parent.getContext()).inflate(
        R.layout.storefront_supercard_binder, parent, false);
    SuperCardHolder holder = new SuperCardHolder(topMatchView);
    // Uses whatever adapter the last load built, which is null if no load has succeeded.
    holder.recyclerView.setAdapter(adapter);
    holder.recyclerView.setNestedScrollingEnabled(false);
    holder.recyclerView.setHasFixedSize(true);
    return holder;
  }

}
