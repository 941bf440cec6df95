/*
 * Shows wine search results in a RecyclerView, either across all wines through a WineSearchLoader
 * or for one host-supplied merchant through the explore API. Each query change first checks the
 * local database for an exact grape, style or country name, then either starts a paged text search
 * or queues a FilteredQuadalioJob whose result comes back on the EventBus. The loader callback,
 * the explore callback and the filter events all end in showResults, showFilteredResults,
 * showNoResults or showError. showState switches the layers under topLayout for each outcome. The
 * shared fields pageOffset, exploreCall, lookupPending and forceReload tie the paging, filtering
 * and lifecycle steps together.
 */
package com.soltator.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.search.results.WineResultItem;
import app.quadalio.search.results.WineSearchLoader;
import app.quadalio.search.items.ListItem;
import app.quadalio.listeners.RetryClickListener;
import app.quadalio.listeners.TryNewSearchClickListener;
import app.quadalio.listeners.CartQuadalioCallback;
import app.quadalio.listeners.SearchAllClickListener;
import app.quadalio.listeners.ShowLoadingRowRunnable;
import app.ui.listeners.SearchAllFilterListener;
import app.ui.listeners.SearchAllRefreshRunnable;
import app.ui.listeners.GrapeDeepdiveCallback;
import app.quadalio.listeners.CountryDeepdiveCallback;
import app.quadalio.listeners.UpdateResultsRunnable;
import app.quadalio.listeners.WineItemListener;
import app.quadalio.helpers.CartSessionClearer;
import app.quadalio.helpers.VintageHelper;
import app.quadalio.query.QueryTextListener;
import app.quadalio.jobs.FilteredQuadalioJob;
import app.quadalio.jobs.events.FilterNotFoundEvent;
import app.quadalio.jobs.events.FilteredQuadalioEvent;
import app.quadalio.api.ApiClient;
import app.quadalio.adapters.WineListAdapter;
import app.quadalio.adapters.SearchFilterAdapter;
import app.quadalio.adapters.FilteredQuadalioAdapter;
import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;
import app.database.DatabaseHelper;
import base.android.app.network.util.NetworkUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lapism.searchview.SearchView;
import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.activities.SearchWineActivity.ViewState;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.CountryDao;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineSearchHistory;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SignalType;
import com.soltator.restmanager.jsonModels.GrapeDeepdive;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.views.PagingScrollHelper;
import com.soltator.workers.SendSignalWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltator.web.app.R;

/**
 * Displays wine search results, either across all wines or for a single merchant.
 */
public class SearchAllSoltatorFragment extends Fragment implements PagingScrollHelper.Callbacks, QueryTextListener {

   public static final String TAG = SearchAllSoltatorFragment.class.getSimpleName();

   /**
    * Set in onAttach from the attaching context, and used for empty states, icons and tracking; it
    * stays null if that context does not implement SearchHost.
    */
   public SearchHost host;

   public RecyclerView resultsList;
   /**
    * Taken from the host in onCreateView. When null, text searches go through the loader;
    * otherwise they go through the merchant explore call in loadNextPage.
    */
   public Merchant merchant;
   /**
    * Trimmed copy of query, used for the database lookups, the loader request, result items and
    * search history; query keeps the raw text for the explore call and no-match messages.
    */
   public String searchQuery;
   public String presentationType;
   public WineListAdapter wineAdapter;
   public TextView noWineFoundText;
   public TextView noWineMatchText;
   public TextView merchantNoWineText;
   public TextView tryNewSearchText;
   /**
    * Makes the next onQueryTextChange run a plain text search even when the text names a grape,
    * style or country; loadNextPage clears it on both paths.
    */
   public boolean forceReload;
   public RelativeLayout noResultWrapper;
   public ProgressBar loadingProgress;
   public RelativeLayout offlineScreen;
   public TextView errorMessageText;
   public TextView tryAgainText;
   public RelativeLayout topLayout;
   public TextView searchAllText;
   public WineSearchLoader loader;
   public PagingScrollHelper pagingHelper;
   /**
    * Page last requested through loadNextPage; 0 marks the first page, which drives scroll-to-top
    * in showResults and the paging branch for empty pages.
    */
   public long pageOffset;
   public String query;
   public boolean firstPageLoading;
   /**
    * Exact grape, style and country matches for the current text, reset on every query change and
    * read again when filter events arrive.
    */
   public Grape selectedGrape;
   public WineStyle selectedStyle;
   public Country selectedCountry;
   public boolean lookupPending;
   /**
    * The one merchant explore call in flight, or null; callbacks compare against it so that
    * answers to replaced calls are dropped.
    */
   public Call<ExploreResult> exploreCall = null;

   /**
    * Query shown in the merchant no-result message, recorded by showNoResults.
    */
   public String  lastMatchedQuery = "";


   @Override
   public void onAttach(Context context) {
      super.onAttach(context);

      // A failed cast is only logged, so later host calls depend on the activity implementing
      // SearchHost.
      try {
         host = (SearchHost) context;
      } catch (Exception e) {
         Log.e(TAG, "Exception", e);
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.merchant_change_winerecyclerview, container, false);

      merchant = host.getMerchant();

      resultsList = (RecyclerView) view.findViewById(R.id.listviewWineListActivity);

      noWineFoundText = (TextView) view.findViewById(R.id.no_wine_found_TextView);
      merchantNoWineText = (TextView) view.findViewById(R.id.no_wine_found_merchant_TextView);
      noWineMatchText = (TextView) view.findViewById(R.id.no_wine_match_TextView);
      loadingProgress = (ProgressBar) view.findViewById(R.id.list_loadingProgress);

      offlineScreen = (RelativeLayout) view.findViewById(R.id.rlOfflineScreen);

      errorMessageText = (TextView) offlineScreen.findViewById(R.id.txtErrorMessage);
      tryAgainText = (TextView) offlineScreen.findViewById(R.id.txtTryAgain);

      tryNewSearchText = (TextView) view.findViewById(R.id.try_new_serach_TextView);
      searchAllText = (TextView) view.findViewById(R.id.search_all_of_soltator_TextView);

      noResultWrapper = (RelativeLayout) view.findViewById(R.id.no_result_wrapper);
      topLayout = (RelativeLayout) view.findViewById(R.id.rl_top);

      // The helper calls back loadNextPage as the list scrolls; 10 is the page size later passed
      // to the loader.
      pagingHelper = new PagingScrollHelper(this, null);
      pagingHelper.setPageSize(10);
      resultsList.addOnScrollListener(pagingHelper);

      offlineScreen.setVisibility(View.GONE);

      // Without a merchant, the generic no-wines text replaces the merchant wording and the
      // merchant name and search-all link are hidden.
      if(merchant == null) {
         noWineFoundText.setText(R.string.no_wines_found);
         merchantNoWineText.setVisibility(View.GONE);
         searchAllText.setVisibility(View.GONE);
      }

      view.findViewById(R.id.btnRetry).setOnClickListener(new RetryClickListener(this));

      topLayout.setBackgroundColor(getActivity().getColor(android.R.color.transparent));

      searchAllText.setOnClickListener(new SearchAllClickListener(this));

      tryNewSearchText.setOnClickListener(new TryNewSearchClickListener(this));

      return view;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);

      host.initSearchBar();
   }

   @Override
   public void onDestroy() {
      // getLoader creates the loader if it was never used, so there is always something to cancel;
      // the pending explore call is cancelled too so that neither delivers into a destroyed
      // fragment.
      getLoader().cancel();

      if (exploreCall != null) {
         exploreCall.cancel();
      }

      super.onDestroy();
   }

   /**
    * Builds the loader lazily, once, under the fragment lock. Its callback turns each result into
    * a WineResultItem, hands the list to showResults, reports found or empty to the host, and then
    * loads cart data for the shown vintages.
    */
   public final synchronized WineSearchLoader getLoader() {
      if (loader == null) {
         loader = new WineSearchLoader(new WineSearchLoader.Callback() {
            @Override
            public void onResults(List<WineSearchLoader.Result> result, String query, long pageOffset) {
               // Captures the trimmed query once so that every item in this batch is labelled with
               // the same text.
               final String searchingQuery = searchQuery;

               // Get all quadalio that we shall add to the wineAdapter
               synchronized (SearchAllSoltatorFragment.this) {
                  ArrayList<ListItem> items = new ArrayList<>();
                  for (WineSearchLoader.Result wineResult : result) {
                     items.add(new WineResultItem(wineResult, searchingQuery, new WineItemListener(SearchAllSoltatorFragment.this)));
                  }
                  showResults(items);
               }

               if (result.size() > 0) {
                  host.onResultsFound();
               } else {
                  host.showEmptyState();
               }

               // Get all vintage ids of found wines
               final ArrayList<Long> showingQuadalio = new ArrayList<>();
               for (WineSearchLoader.Result wineResult : result) {
                  // Only results for which a vintage matches the query contribute an id; results
                  // without one are left out of the cart lookup.
                  Vintage vintage = WineSearchLoader.findVintage(searchQuery, wineResult.wine.quadalio);
                  if (vintage != null) {
                     showingQuadalio.add(vintage.getId());
                  }
               }

               // The cart callback gets the page offset and raw results so it can match cart data
               // back to this page.
               CartSessionClearer.loadCartQuadalio(showingQuadalio, new CartQuadalioCallback(SearchAllSoltatorFragment.this, pageOffset, result));

               // Only the first page clears the first-page flag; later pages leave it as it is.
               if (pageOffset == 0) {
                  firstPageLoading = false;
               }

               if (loadingProgress != null) {
                  loadingProgress.setVisibility(View.GONE);
               }
            }

            @Override
            public void onError(Throwable throwable) {
               showError(SearchAllSoltatorFragment.this,throwable);
            }

            @Override
            public boolean isFinishing() {
               // Lets the loader drop results once the activity is finishing.
               return getActivity().isFinishing();
            }
         });
      }

      return loader;
   }

   /**
    * Replaces the list with the no-match layer and names the merchant, so a merchant must be set;
    * it is called for single-merchant searches and when a filter finds nothing.
    */
   public final void showNoResults() {
      host.showEmptyState();

      showState(topLayout, ViewState.NO_RESULT);

      if (loadingProgress != null)
         loadingProgress.setVisibility(View.GONE);

      if (resultsList != null)
         resultsList.setVisibility(View.GONE);

      if (noResultWrapper != null)
         noResultWrapper.setVisibility(View.VISIBLE);

      merchantNoWineText.setText(merchant.getName());

      // The query is wrapped in grey font markup under the localized heading and rendered with
      // Html.fromHtml; for example query "rioja" shows the heading, a line break, then "rioja" in
      // quotes.
      String matchingQueryText = "<font color=#a8a5a3>" + getResources().getString(R.string.we_did_not_find_any_wines_matching) + "<br>\"" + query + "\"</font>";

      if (noWineMatchText != null) {
         noWineMatchText.setText(Html.fromHtml(matchingQueryText));
      }

      lastMatchedQuery = query;
   }

   /**
    * Handles three cases: a non-empty list fills or updates the adapter, an empty later page only
    * refreshes the list, and an empty first page shows a no-result screen. In every case the
    * paging helper learns how many items arrived.
    */
   public final synchronized void showResults(List<ListItem> matchingQuadalio) {
      if (matchingQuadalio != null && matchingQuadalio.size() > 0 && resultsList != null) {
         // Show results

         host.onResultsFound();

         // Get the presentation type, default is basic
         presentationType = CoreApplication.instance.getPreferences().getString("presentation_type", null);
         // The presentation type comes from shared preferences and falls back to BASIC when none
         // was saved.
         if (presentationType == null) {
            presentationType = WineListAdapter.PresentationType.BASIC.toString();
         }

         // Track the search results when not limited to a merchant
         if (this.merchant == null) {
            // The tracked length is that of the raw query, with 0 when the query is null.
            host.trackSearchResults("Cellarbook", matchingQuadalio.size(), query != null ? query.length() : 0);
         }

         showState(topLayout, ViewState.RECYCLER_VIEW);

         String filter = query;

         // An existing WineListAdapter gets the new filter under its own lock, and the data swap
         // is posted to the list's queue; otherwise a new adapter is built with the current
         // presentation type and merchant flag.
         if (wineAdapter != null && resultsList.getAdapter() instanceof WineListAdapter) {
            // We have already created an adapter, update the data
            synchronized (wineAdapter) {
               wineAdapter.filter = filter;
            }

            resultsList.post(new UpdateResultsRunnable(this,matchingQuadalio));

            // Only a fresh first page scrolls to the top; appended pages keep the scroll position.
            if (pageOffset == 0) {
               resultsList.smoothScrollToPosition(0);
            }
         } else {
            wineAdapter = new WineListAdapter((AppCompatActivity) getActivity(),
                matchingQuadalio, filter, WineListAdapter.PresentationType.valueOf(presentationType), this.merchant != null);
            if (merchant != null) {
               wineAdapter.setMerchantId(merchant.getId());
            }
            resultsList.setAdapter(wineAdapter);
         }

         ImageView new_view;
         // Ordinal 1 selects the detailed icon and ordinal 2 the compact one; any other ordinal
         // falls back to the basic icon.
         switch (WineListAdapter.PresentationType.valueOf(presentationType).ordinal()) {
            case 1:
               new_view = host.getDetailedIcon();
               break;
            case 2:
               new_view = host.getCompactIcon();
               break;
            default:
               new_view = host.getBasicIcon();
               break;
         }

         host.setIconSelected(new_view,false);

         if (resultsList != null) {
            resultsList.setVisibility(View.VISIBLE);
         }

         if (noResultWrapper != null) {

            noResultWrapper.setVisibility(View.GONE);
         }

         if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
         }
      } else if (pageOffset > 0) {
         // Paging, ignore
         resultsList.post(new SearchAllRefreshRunnable(this));
      } else {
         // Show no wine screen
         if (this.merchant != null) {
            // Single merchant
            showNoResults();
         } else {
            // Without a merchant, an empty first page is tracked as zero results and shows the
            // no-match layer directly instead of calling showNoResults, which needs a merchant
            // name.
            host.trackSearchResults("Cellarbook", 0, query != null ? query.length() : 0);

            showState(topLayout, ViewState.NO_RESULT);

            if (merchant != null) {
               wineAdapter.setMerchantId(merchant.getId());
            }

            if (loadingProgress != null)
               loadingProgress.setVisibility(View.GONE);

            if (resultsList != null)
               resultsList.setVisibility(View.GONE);

            if (noResultWrapper != null)
               noResultWrapper.setVisibility(View.VISIBLE);

            String matchingQueryText = "<font color=#a8a5a3>" + getResources().getString(R.string.we_did_not_find_any_wines_matching) + "<br>\"" + query + "\"</font>";
            if (noWineMatchText != null) {
               noWineMatchText.setText(Html.fromHtml(matchingQueryText));
            }
         }
      }

      if (this.merchant == null) {
         // Every showResults call without a merchant is also reported through trackResults with
         // the list size.
         trackResults(matchingQuadalio.size());
      }

      // A null list counts as 0 added items.
      pagingHelper.setAdded(matchingQuadalio != null ? matchingQuadalio.size() : 0);
   }

   /**
    * Shows exactly the one of four layers under the given view that matches the state and hides
    * the other three; a null view is ignored.
    */
   public final void showState(RelativeLayout view, ViewState state) {
      if (view == null) return;

      View resultsListView = view.findViewById(R.id.listviewWineListActivity);
      resultsListView.setVisibility(ViewState.RECYCLER_VIEW.equals(state) ? View.VISIBLE : View.GONE);

      View noWineFoundLayer = view.findViewById(R.id.no_result_wrapper);
      noWineFoundLayer.setVisibility(ViewState.NO_RESULT.equals(state) ? View.VISIBLE : View.GONE);

      View offlineLayer = view.findViewById(R.id.rlOfflineScreen);
      offlineLayer.setVisibility(ViewState.OFFLINE.equals(state) ? View.VISIBLE : View.GONE);

      View progressLayer = view.findViewById(R.id.progress);
      progressLayer.setVisibility(ViewState.PROGRESS.equals(state) ? View.VISIBLE : View.GONE);
   }

   /**
    * Swaps in a FilteredQuadalioAdapter for the filtered vintages and an optional deepdive, then
    * enqueues a signal for a grape lookup or, without a grape, a style lookup; a country alone
    * sends no signal.
    */
   public final void showFilteredResults(List<Vintage> matchingQuadalio, Grape selectedGrape, WineStyle selectedStyle, Country selectedCountry, GrapeDeepdive deepdive) {
      if (offlineScreen != null) {
         offlineScreen.setVisibility(View.GONE);
      }

      showState(topLayout, ViewState.RECYCLER_VIEW);

      resultsList.setAdapter(new FilteredQuadalioAdapter((AppCompatActivity) getActivity(), getActivity().getSupportFragmentManager(), matchingQuadalio, selectedGrape, selectedStyle, selectedCountry, merchant, deepdive));

      if (selectedGrape != null) {
         SendSignalWorker.enqueueSignal(new SignalInput(SignalType.Name.UWP_GRAPE_LOOKUP, selectedGrape.getId()));
      } else if (selectedStyle != null) {
         SendSignalWorker.enqueueSignal(new SignalInput(SignalType.Name.UWP_STYLE_LOOKUP, selectedStyle.getId()));
      }
   }

   // EVENTBUS

   @Subscribe(threadMode = ThreadMode.MAIN)
   @SuppressWarnings("unused")
   public void onEventMainThread(FilteredQuadalioEvent event) {
      // Events posted for another fragment class are ignored.
      if (event.target != getClass()) return;

      List<Vintage> matchingQuadalio = event.quadalio;

      List<Long> styles = event.styleIds;
      List<String> countrycodes = event.countryCodes;
      List<Long> grapes = event.grapeIds;

      // Look up the first matching grape, regional style or country
      Grape selectedGrape = null;
      WineStyle selectedStyle = null;
      Country selectedCountry = null;
      // The event's first grape id wins; a style is looked up only when the fragment has no
      // selected grape, and a country only when it has neither a grape nor a style.
      if (!grapes.isEmpty()) {
         QueryBuilder<Grape> grapeQueryBuilder = DatabaseHelper.getGrapeDao().queryBuilder();
         grapeQueryBuilder.where(GrapeDao.Properties.Id.eq(grapes.get(0)));
         selectedGrape = grapeQueryBuilder.unique();
      } else if (this.selectedGrape == null && !styles.isEmpty()) {
         QueryBuilder<WineStyle> wineStyleQueryBuilder = DatabaseHelper.getWineStyleDao().queryBuilder();
         wineStyleQueryBuilder.where(WineStyleDao.Properties.Id.eq(styles.get(0)));
         selectedStyle = wineStyleQueryBuilder.unique();
      } else if (this.selectedGrape == null && this.selectedStyle == null && !countrycodes.isEmpty()) {
         QueryBuilder<Country> countryQueryBuilder = DatabaseHelper.getCountryDao().queryBuilder();
         countryQueryBuilder.where(CountryDao.Properties.Code.eq(countrycodes.get(0)));
         selectedCountry = countryQueryBuilder.unique();
      }

      // The outstanding job has answered, so the next query change may queue a new one.
      lookupPending = false;

      Grape selectedGrapeObject = selectedGrape;
      WineStyle selectedStyleObject = selectedStyle;
      Country selectedCountryObject = selectedCountry;

      if (merchant == null) {
         // The card type comes from the fragment's own selections made in onQueryTextChange, not
         // from the entities just looked up.
         CoreApplication.instance.trackEvent(TrackingEvent.SEARCH_CARD_SHOW, "Type", this.selectedGrape != null ? "Grape" : this.selectedStyle != null ? "Regional Style" : "Country");
      }

      // A null list means the job did not filter by grape, style or country, so the plain text
      // search is run instead.
      if (matchingQuadalio != null) {
         // Quadalio filtered by search text and (regional style OR grape)
         if (selectedGrapeObject != null) {
            // Load the grape deepdive before showing the results
            ApiClient.getInstance().getService().getGrape(selectedGrapeObject.getId()).enqueue(new GrapeDeepdiveCallback(this, matchingQuadalio, selectedGrapeObject, selectedStyleObject, selectedCountryObject));
         } else if (selectedCountryObject != null && selectedCountryObject.getLargestRegion() == null) {
            // Load the country before showing the results
            ApiClient.getInstance().getService().getCountry(selectedCountryObject.getCode())
            .enqueue(new CountryDeepdiveCallback(this, matchingQuadalio, selectedGrapeObject, selectedStyleObject, selectedCountryObject));
         } else {
            // A country that already has its largest region, or a style alone, needs no extra
            // request.
            showFilteredResults(matchingQuadalio, selectedGrapeObject, selectedStyleObject, selectedCountryObject, null);
         }
      } else {
         // Quadalio filtered only by search text.
         this.selectedStyle = null;
         this.selectedGrape = null;
         this.selectedCountry = null;

         // Without forceReload the query would pick the same grape, style or country again and
         // queue another filter job, not a text search.
         forceReload = true;

         onQueryTextChange(query);
      }
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   @SuppressWarnings("unused")
   public void onEventMainThread(FilterNotFoundEvent event) {
      // Only events addressed to this class hide the progress and show the no-match screen.
      if (getClass().equals(event.target)) {
         // No quadalio matched the filter
         lookupPending = false;

         showNoResults();
      }
   }

   @Override
   public void onQueryTextChange(String query) {
      // Clears any earlier no-result screen and makes the list visible before deciding what to
      // load.
      this.query = query;

      if (noResultWrapper != null) {
         noResultWrapper.setVisibility(View.GONE);
      }

      if (resultsList != null) {
         resultsList.setVisibility(View.VISIBLE);
      }

      // Selections from the previous text are dropped so that only exact matches for this text
      // remain.
      selectedStyle = null;
      selectedGrape = null;
      selectedCountry = null;

      // Each lookup uses a prefix LIKE query and then keeps only rows whose name equals the text
      // ignoring case; when several rows match, the last one listed wins. For example "Merlot" can
      // match a grape named "Merlot" but not "Merlot Noir".
      searchQuery = query.trim();
      String filterPrefix = searchQuery;

      if (!TextUtils.isEmpty(searchQuery)) {
         QueryBuilder<WineStyle> wineStyleQueryBuilder = DatabaseHelper.getWineStyleDao().queryBuilder();
         // A style can match on either its name or its varietal name.
         wineStyleQueryBuilder.whereOr(WineStyleDao.Properties.Name.like(filterPrefix + "%"), WineStyleDao.Properties.Varietal_name.like(filterPrefix + "%"));
         for (WineStyle wineStyle : wineStyleQueryBuilder.list()) {
            if (wineStyle.getName().equalsIgnoreCase(filterPrefix) || wineStyle.getVarietal_name().equalsIgnoreCase(filterPrefix)) {
               selectedStyle = wineStyle;
            }
         }

         QueryBuilder<Grape> grapeBuilder = DatabaseHelper.getGrapeDao().queryBuilder();
         grapeBuilder.where(GrapeDao.Properties.Name.like(filterPrefix+"%"));
         for (Grape grape : grapeBuilder.list()) {
            if (grape.getName().equalsIgnoreCase(filterPrefix)) {
               selectedGrape = grape;
            }
         }

         QueryBuilder<Country> countryQueryBuilder = DatabaseHelper.getCountryDao().queryBuilder();
         countryQueryBuilder.where(CountryDao.Properties.Name.like(filterPrefix+"%"));
         for (Country country : countryQueryBuilder.list()) {
            if (country.getName().equalsIgnoreCase(filterPrefix)) {
               selectedCountry = country;
            }
         }
      }
      // A text search from page 0 runs when text is present and either a merchant is set or
      // nothing matched exactly, or when forceReload is set. An exact match without a merchant
      // leads to a filter job, and empty text without forceReload shows the filter suggestions.
      if ((!TextUtils.isEmpty(searchQuery) && (this.merchant != null || (this.selectedStyle == null && this.selectedGrape == null && this.selectedCountry == null))) || forceReload) {
         pageOffset = 0;
         pagingHelper.reset();
         loadNextPage(pageOffset);
      } else {
         // While the job runs, the list and offline screen are hidden and only the progress layer
         // shows.
         if (this.selectedGrape != null || this.selectedStyle != null || this.selectedCountry != null) {
            host.showEmptyState();

            if (resultsList != null) {
               resultsList.setVisibility(View.GONE);
            }

            if (offlineScreen != null) {
               offlineScreen.setVisibility(View.GONE);
            }

            showState(topLayout, ViewState.PROGRESS);

            if (loadingProgress != null) {
               loadingProgress.setVisibility(View.VISIBLE);
            }

            // lookupPending keeps a second FilteredQuadalioJob from being queued while one is
            // outstanding. Both event handlers clear it.
            if (!lookupPending) {
               // For a merchant, one selection is sent by id or code, with grape taking priority
               // over style and style over country, for the first five vintages with at least one
               // match.
               if (merchant != null) {
                  FilteredQuadalioJob filteredVintageRequest = new FilteredQuadalioJob(
                          null, null, null, merchant.getId(), this.getClass()
                  );

                  if (selectedGrape != null) {
                     filteredVintageRequest.grapeIds.clear();
                     filteredVintageRequest.grapeIds.addAll(Collections.singletonList(selectedGrape.getId()));
                  } else if (selectedStyle != null) {
                     filteredVintageRequest.styleIds.clear();
                     filteredVintageRequest.styleIds.addAll(Collections.singletonList(selectedStyle.getId()));
                  } else if (selectedCountry != null) {
                     filteredVintageRequest.countryCodes.clear();
                     filteredVintageRequest.countryCodes.add(selectedCountry.getCode());
                  }

                  // Offset 0, limit 5, minimum count 1, no refresh and no paging.
                  filteredVintageRequest.offset = 0;
                  filteredVintageRequest.limit = 5;
                  filteredVintageRequest.minCount = 1;
                  filteredVintageRequest.refresh = false;
                  filteredVintageRequest.paged = false;

                  MainApplication.jobManager.add(filteredVintageRequest);
               } else {
                  // Without a merchant, the job gets only one non-null selection: the grape if
                  // set, else the style, else the country.
                  MainApplication.jobManager.add(new FilteredQuadalioJob(selectedGrape, selectedGrape != null ? null : selectedStyle, (selectedGrape == null && selectedStyle == null) ? selectedCountry : null, this.getClass()));
               }

               lookupPending = true;
            }
         } else {
            // Empty text shows the filter adapter, whose listener works on this fragment.
            resultsList.setAdapter(new SearchFilterAdapter(new SearchAllFilterListener(this)));
         }
      }
   }


   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);

      // Paging state is saved with the fragment state.
      pagingHelper.onSaveInstanceState(outState);
   }

   @Override
   public void onStart() {
      super.onStart();

      // EVENT BUS
      EventBus.getDefault().register(SearchAllSoltatorFragment.this);

      // A filtered lookup whose result was missed while stopped is queued again.
      if (lookupPending) {
         lookupPending = false;
         onQueryTextChange(query);
      }
   }

   @Override
   public void onStop() {
      // EVENT BUS
      EventBus.getDefault().unregister(SearchAllSoltatorFragment.this);

      super.onStop();
   }

   /**
    * Callbacks the host activity provides for the search bar, merchant, view icons, tracking and
    * empty states.
    */
   public interface SearchHost {
      SearchView getSearchView();

      void logEvent(String category, String action);

      View getContentView();

      ImageView getCompactIcon();

      ImageView getBasicIcon();

      ImageView getDetailedIcon();

      Merchant getMerchant();

      void initSearchBar();

      void trackSearchResults(String source, Integer results, Integer keyChracters);

      void setIconSelected(ImageView view, boolean showNotification);

      void onResultsFound();

      void showEmptyState();

      void onFilterChanged(String filter, String value);
   }

   // PAGING
   @Override
   public void loadNextPage(long l) {
      // Blank or whitespace-only text loads nothing and resets paging to the first page.
      if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
         pageOffset = 0;
         pagingHelper.reset();
         return;
      }

      // A later page equal to the last requested page has already been asked for and is skipped;
      // page 0 always passes, so new queries always reload.
      if (l != 0 && pageOffset == l) {
         // Page already loaded by someone else
         return;
      }

      // For later pages a loading row is appended at the bottom of the existing list.
      if (l != 0 && wineAdapter != null) {
         // Show loading row on the bottom of the listview
         resultsList.post(new ShowLoadingRowRunnable(this));
      }

      // Recorded before the request so that showResults and repeat calls see the new page.
      pageOffset = l;

      if (merchant == null) {
         forceReload = false;

         final long filterPage = l;

         if (NetworkUtils.isNetworkAvailable()) {
            if (offlineScreen != null)
               offlineScreen.setVisibility(View.GONE);

            // The progress layer is shown only when the loader reports that it started a request
            // and this is the first page.
            boolean starting = getLoader().load(filterPage, pagingHelper.getPageSize(), searchQuery);
            if (starting && filterPage == 0) {
               if (loadingProgress != null) {
                  loadingProgress.setVisibility(View.VISIBLE);
               }

               showState(topLayout, ViewState.PROGRESS);
            }
         } else {
            // With no network, the offline layer is shown with the no-connection texts and nothing
            // is requested.
            showState(topLayout, ViewState.OFFLINE);

            if (offlineScreen != null) {
               offlineScreen.setVisibility(View.VISIBLE);
               errorMessageText.setText(getResources().getString(R.string.no_internet_connection));
               tryAgainText.setText(getResources().getString(R.string.try_again_when_you_are_online));
            }
         }
      } else {
         forceReload = false;

         final long filterPage = l;

         if (NetworkUtils.isNetworkAvailable()) {
            if (offlineScreen != null)
               offlineScreen.setVisibility(View.GONE);

            // Progress is shown for page 0, which replaces any earlier explore call still
            // running.
            if (filterPage == 0) {
               if (loadingProgress != null) {
                  loadingProgress.setVisibility(View.VISIBLE);
               }

               showState(topLayout, ViewState.PROGRESS);
            }

            Callback<ExploreResult> callback = new Callback<ExploreResult>() {

               @Override
               public void onResponse(Call<ExploreResult> call, Response<ExploreResult> response) {
                  // Nothing is touched once the activity is gone or finishing, or the call was
                  // replaced.
                  if (getActivity() == null || getActivity().isFinishing() || call != exploreCall) return;

                  if (loadingProgress != null) {
                     loadingProgress.setVisibility(View.GONE);
                  }

                  List<Vintage> quadalio = null;
                  if (response.isSuccessful()) {
                     ExploreResult result = response.body();
                     if (result != null) {

                        // The flag passed on is merchant == null, which is false while this
                        // merchant path runs.
                        CartSessionClearer.PriceSection priceSection = CartSessionClearer.extractPrices(result, merchant==null);

                        quadalio = VintageHelper.toQuadalio(priceSection.matches);
                        final List<Vintage> pricedQuadalio = quadalio;

                        // Only a first page with at least one priced vintage saves the trimmed
                        // query in search history; insertOrReplace keeps one entry per matching
                        // key.
                        if (filterPage == 0) {
                           if (!pricedQuadalio.isEmpty()) {
                              WineSearchHistory search = new WineSearchHistory();
                              search.setText(searchQuery);

                              DatabaseHelper.getWineSearchHistoryDao().insertOrReplace(search);
                           }
                        }
                        // Cleared before the results are shown so that the next page request may
                        // start a call.
                        exploreCall = null;

                        final androidx.collection.LongSparseArray<PriceAvailabilityResponse.Price> pricemap = priceSection.prices;

                        // The items are built from the vintages and their prices and shown under
                        // the same fragment lock the loader path uses.
                        synchronized (SearchAllSoltatorFragment.this) {
                           showResults(WineSearchLoader.toItems(pricedQuadalio,pricemap));
                        }
                     }
                  } else if (response.errorBody() != null) {
                     exploreCall = null;

                     try {
                        // The error body is read as JSON and its error.message is shown; if that
                        // text is missing or not JSON, the exception message is shown instead.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), jsonObject.getJSONObject("error").getString("message"), Toast.LENGTH_LONG).show();
                     } catch (Exception ex) {
                        Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
                     }
                  }
               }

               @Override
               public void onFailure(Call<ExploreResult> call, Throwable th) {
                  if (getActivity() == null || getActivity().isFinishing() || call != exploreCall) return;

                  // A transport failure shows the error screen and frees the slot for the next
                  // call.
                  showError(SearchAllSoltatorFragment.this,th);

                  exploreCall = null;
               }
            };


            // Only one merchant explore call runs at a time. While exploreCall is non-null, later
            // page requests are skipped, and a first-page request cancels and replaces it. The
            // callback clears it once a body or error body is handled, or on failure.
            if (exploreCall != null && filterPage == 0) {
               exploreCall.cancel();
               exploreCall = null;
            }
            if (exploreCall == null) {
               // The explore offset is the page number times 20 with a limit of 20, so page 2 asks
               // for items 40 to 59; only the merchant id and the raw query are set among the
               // filters.
               exploreCall = ApiClient.getInstance().getService().explore((int) (filterPage * 20), 20,
                       null, null, null, null, null, null,
                       Collections.singletonList(merchant.getId()),
                       null, null, null, null, null, null, null, null, null, null, null,
                       null, null, null, null, null, null, null, null, null, null, null,
                       query, null, null, false, null, null, null, false);
               exploreCall.enqueue(callback);
            }

         } else {
            showState(topLayout, ViewState.OFFLINE);

            if (offlineScreen != null) {
               offlineScreen.setVisibility(View.VISIBLE);
               errorMessageText.setText(getResources().getString(R.string.no_internet_connection));
               tryAgainText.setText(getResources().getString(R.string.try_again_when_you_are_online));
            }
         }
      }
   }

   /**
    * Sends the result count, the current presentation type and the trimmed query as one search
    * event.
    */
   public final void trackResults(int numberOfresults) {
      CoreApplication.instance.trackEvent(TrackingEvent.SEARCH_BUTTON_SEARCH, "Number of results", numberOfresults, "Current view", presentationType, "Search query", searchQuery);
   }

   /**
    * Records the throwable and its message, hides the progress and shows the offline layer. With a
    * network present, the connectivity texts are used; without one, the no-internet texts are
    * used.
    */
   public static void showError(SearchAllSoltatorFragment fragment, Throwable th) {
      FirebaseCrashlytics.getInstance().setCustomKey("error", th.getMessage());
      FirebaseCrashlytics.getInstance().recordException(th);

      if (fragment.loadingProgress != null) {
         fragment.loadingProgress.setVisibility(View.GONE);
      }

      fragment.showState(fragment.topLayout, ViewState.OFFLINE);

      if(fragment.offlineScreen != null) {
         fragment.offlineScreen.setVisibility(View.VISIBLE);
         if(NetworkUtils.isNetworkAvailable()) {
            fragment.errorMessageText.setText(fragment.getResources().getString(R.string.networkconnectivity_title));
            fragment.tryAgainText.setText(fragment.getResources().getString(R.string.networkconnectivity_desc));
         } else{
            fragment.errorMessageText.setText(fragment.getResources().getString(R.string.no_internet_connection));
            fragment.tryAgainText.setText(fragment.getResources().getString(R.string.try_again_when_you_are_online));
         }
      }
   }
}
