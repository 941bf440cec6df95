/*
 * Runs the wine explorer tab: a RecyclerView backed by a SortFilterPanel adapter, plus static
 * helpers that turn a saved WineExplorerSearch into an explorer launch intent or into summary
 * text. onCreate registers the fragment with EventBus and a country preference listener, and
 * onDestroy undoes both. The event handlers refresh sections, keep the pinned filter tabs popup in
 * step with the adapter's own popup, and reapply the top padding. onResume reloads the two newest
 * saved searches and adds or removes the recent-search and show-all sections to match. A scroll
 * listener shows the pinned copy of the filter tabs once the list item at position 1 has scrolled
 * to the top.
 */
package com.soltator.wineexplorer.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout.util.CheckoutUtils;
import app.database.DatabaseHelper;
import app.quadalio.explorer.adapter.RecentSearchListener;
import app.quadalio.explorer.adapter.SortFilterPanel;
import app.quadalio.explorer.sections.HeaderList;
import app.quadalio.explorer.sections.RecentSearchSection;
import app.quadalio.explorer.sections.ShowAllSection;
import app.quadalio.explorer.sections.ToolbarRevealRunnable;
import app.quadalio.network.ConnectionListener;
import app.quadalio.tasks.events.LocationAcquiredEvent;
import app.quadalio.tasks.events.ProfileLoadedAfterLogInEvent;
import app.quadalio.tasks.events.SearchStartedEvent;
import app.quadalio.helpers.AdventureSession;
import app.quadalio.util.FilterHelper;
import app.quadalio.helpers.FilterManager;
import app.quadalio.util.TopPaddingHelper;

import com.soltator.CoreApplication;
import com.soltator.activities.SearchWineActivity;
import com.soltator.MainApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearchDao;
import com.soltator.wineexplorer.R;
import com.soltator.workers.LoadPriceRangeWorker;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

public class WineExplorerFragment extends Fragment implements ConnectionListener {
    public static final String TAG = WineExplorerFragment.class.getSimpleName();
    /**
     * Created in onCreateView; onResume and the tab event handlers read it without a null check,
     * so they rely on the view having been created.
     */
    public SortFilterPanel adapter;
    public static final int SEARCH_ITEM = 1;
    public View rootView;
    public View filterTabs;
    public TopPaddingHelper topPaddingHelper = new TopPaddingHelper();
    public RecyclerView recyclerView;
    /**
     * Null until a ShowFilterTabsEvent arrives; each later use checks for null first.
     */
    public ToolbarRevealRunnable.FilterTabsPopup filterPopup;
    /**
     * Set by the country listener and cleared by the LocationAcquiredEvent handler after it
     * reapplies the top padding, so a country change causes one extra padding pass.
     */
    public boolean needsRefresh;
    /**
     * Kept in a field because SharedPreferences holds change listeners only weakly, and onDestroy
     * needs the same instance to unregister it.
     */
    public CountryChangeListener preferenceListener;

    /**
     * Rebuilds the explorer intent from every filter stored in the saved search; the last two
     * builder arguments are always null here.
     */
    public static void launchSearch(Context context, WineExplorerSearch wineExplorerSearch) {
        ArrayList<Long> wine_style_ids = wineExplorerSearch.getWine_style_ids();
        ArrayList<Long> region_ids = wineExplorerSearch.getRegion_ids();
        Intent intent = FilterHelper.buildExplorerIntent(wine_style_ids,
                wineExplorerSearch.getWine_types(),
                wineExplorerSearch.getCountry_codes(),
                wineExplorerSearch.getGrape_ids(),
                wineExplorerSearch.getFood_pairing_ids(),
                region_ids,
                wineExplorerSearch.getAverage_rating(),
                wineExplorerSearch.getWine_years(),
                wineExplorerSearch.getWsa(),
                wineExplorerSearch.getWsa_year(),
                wineExplorerSearch.getNatural(),
                wineExplorerSearch.getPrice_range_minimum(),
                wineExplorerSearch.getPrice_range_maximum(),
                null,
                null);
        // The search itself and its currency travel as extras so the opened screen can restore
        // them alongside the filter values.
        intent.putExtra("we_search", wineExplorerSearch);
        intent.putExtra("recent_history_currency", wineExplorerSearch.getCurrency());
        // Needed because the caller's context may not be an activity, and starting an activity
        // from a non-activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The view starts hidden and becomes visible only if there is a complete price range or a
     * rating; with price 10 to 50 and rating 4.0 the text reads "<min> - <max>, 4.0+".
     */
    public static void showPriceAndRating(TextView textView, WineExplorerSearch wineExplorerSearch, Currency currency) {
        textView.setVisibility(View.GONE);

        Float priceMin = wineExplorerSearch.getPrice_range_minimum();
        Float priceMax = wineExplorerSearch.getPrice_range_maximum();
        Float rating = wineExplorerSearch.getAverage_rating();
        StringBuilder sb = new StringBuilder();
        // A price range is shown only when both bounds exist; a single bound adds no price text.
        if (priceMin != null && priceMax != null) {
            String countryCode = CoreApplication.instance.getPreferences().getString("pref_key_country", "us");
            // Without a usable currency, the currency of the country preference (default "us") is
            // used instead.
            if (currency == null || TextUtils.isEmpty(currency.getCurrencyCode())) {
                currency = Currency.getInstance(new Locale("", countryCode));
            }
            NumberFormat numberFormat = NumberFormat.getCurrencyInstance(MainApplication.locale);
            if (currency != null) {
                numberFormat.setCurrency(currency);
            }
            // Negative bounds are clamped to zero, so a minimum of -5 is shown as 0.
            priceMin = Math.max(0F, priceMin);
            priceMax = Math.max(0F, priceMax);
            sb.append(CheckoutUtils.formatPrice(priceMin, currency, MainApplication.locale, FilterManager.getPriceFormatOption()));
            sb.append(" - ");
            sb.append(CheckoutUtils.formatPrice(priceMax, currency, MainApplication.locale, FilterManager.getPriceFormatOption()));
        }
        if (rating != null) {
            // The comma separator is added only when price text precedes the rating.
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(wineExplorerSearch.getAverage_rating());
            sb.append("+");
        }

        // Because && binds tighter than ||, this reads as (both price bounds present) or (rating
        // present).
        if (priceMin != null && priceMax != null || rating != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(sb.toString());
        }
    }

    /**
     * An empty or null type list shows the all-wine-types string; otherwise the type names are
     * joined with ", ".
     */
    public static void showWineTypes(View rootView, TextView textView, WineExplorerSearch wineExplorerSearch) {
        ArrayList<WineType> wineTypes = wineExplorerSearch.getWine_types();
        if (wineTypes == null || wineTypes.isEmpty()) {
            textView.setText(rootView.getContext().getString(R.string.all_wine_types));
        } else {
            StringBuilder sb = new StringBuilder();
            for (WineType wt : wineTypes) {
                sb.append(FilterManager.getWineTypeName(wt, rootView.getContext()));
                sb.append(", ");
            }
            String wts = sb.toString();
            // Drops the trailing ", " left by the loop, so "A, B, " becomes "A, B".
            wts = wts.substring(0, wts.length() - 2);
            textView.setText(wts);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration happens here rather than in onCreateView, so events and preference changes
        // can arrive before the adapter and views exist.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        preferenceListener = new CountryChangeListener();
        CoreApplication.instance.getPreferences().registerOnSharedPreferenceChangeListener(preferenceListener);
        LoadPriceRangeWorker.enqueue(false);
        FilterManager.setSearchLimit(100);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pinned filter tabs start hidden; only the scroll listener below makes them visible.
        rootView = inflater.inflate(R.layout.wine_explorer_fragment, container, false);

        filterTabs = rootView.findViewById(R.id.filter_tabs);
        filterTabs.setVisibility(View.GONE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int topPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    View firstItemVisible = linearLayoutManager.findViewByPosition(1);
                    // Show the pinned filter tabs once the item at position 1 reaches the top
                    if (topPosition < 1 ||
                            firstItemVisible == null || firstItemVisible.getTop() > 0) {
                        filterTabs.setVisibility(View.GONE);
                    } else {
                        filterTabs.setVisibility(View.VISIBLE);
                        // When item 1's bottom edge is closer to the top than the filter height
                        // plus the minimum visible height, the tabs move up by the difference so
                        // they slide out with it; with a sum of 120 and a bottom of 80, Y becomes
                        // -40.
                        int bottom = firstItemVisible.getBottom();
                        if (bottom < (int) getResources().getDimension(R.dimen.more_filter_height) + (int) getResources().getDimension(R.dimen.minimum_height_to_keep_filter_tabs_visible)) {
                            filterTabs.setY(firstItemVisible.getBottom() - ((int) getResources().getDimension(R.dimen.more_filter_height) +
                                    (int) getResources().getDimension(R.dimen.minimum_height_to_keep_filter_tabs_visible)));
                        } else {
                            // Otherwise the tabs sit pinned at the very top.
                            filterTabs.setY(0F);
                        }
                    }
                } else {
                    // Any other layout manager keeps the pinned tabs hidden.
                    filterTabs.setVisibility(View.GONE);
                }
            }
        });
        // The adapter is built with the host activity and owns the sections, headers and filter
        // bar that the rest of this fragment edits.
        adapter = new SortFilterPanel(getActivity());

        recyclerView.setAdapter(adapter);

        return rootView;
    }

    /** The tab's menu (setHasOptionsMenu in onCreate): the text search of all wines. */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, SEARCH_ITEM, Menu.NONE, R.string.search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than the search item go to the default handling.
        if (item.getItemId() != SEARCH_ITEM) {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(getActivity(), SearchWineActivity.class));
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Done on the filter screen: the tab's search takes its filters
        if (requestCode == SortFilterPanel.FILTER_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            // The filter screen returns the edited search as a Serializable extra, which replaces
            // the results section's search before it reloads.
            adapter.resultsSection.search = (WineExplorerSearch) data.getSerializableExtra(FilterHelper.EXTRA_SEARCH);
            adapter.resultsSection.refresh();
        }
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (preferenceListener != null) {
            CoreApplication.instance.getPreferences().unregisterOnSharedPreferenceChangeListener(preferenceListener);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchStartedEvent searchStartedEvent) {
        if (adapter != null) {
            if (adapter.recentSearchSection != null) {
                adapter.recentSearchSection.notifyChanged();
            }
            if (adapter.resultsSection != null) {
                adapter.resultsSection.refresh();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Padding is recomputed on every resume as well as after login and after a country change.
        topPaddingHelper.apply(AdventureSession.WINE_EXPLORER, getActivity(),
                recyclerView, rootView, getResources().getDimension(R.dimen.wine_explorer_recycler_view_top_padding));
        // Load the two newest saved searches into the recent searches section
        QueryBuilder<WineExplorerSearch> queryBuilder = DatabaseHelper.getWineExplorerSearchDao().queryBuilder();
        // Newest first by creation time, capped at two rows, so the section always shows at most
        // the two latest searches.
        queryBuilder.orderDesc(WineExplorerSearchDao.Properties.Created_at);
        queryBuilder.limit(2);
        List<WineExplorerSearch> recentSearches = queryBuilder.list();
        if (recentSearches != null && !recentSearches.isEmpty()) {
            HeaderList headers = adapter.headers;
            Integer recentSearchesTitle = R.string.recent_searches;
            // The contains check keeps repeated resumes from adding the recent searches header
            // twice.
            if (!headers.titleIds.contains(recentSearchesTitle)) {
                headers.titleIds.add(recentSearchesTitle);
            }
            // The section is created lazily on the first resume that finds saved searches and
            // stays registered under RECENT_SEARCH afterwards.
            if (adapter.recentSearchSection == null) {
                RecentSearchSection newSection = adapter.recentSearchSection =
                        new RecentSearchSection(adapter, adapter.activity, new RecentSearchListener(adapter));
                adapter.sections.put(SortFilterPanel.SectionType.RECENT_SEARCH, newSection);
            }
            RecentSearchSection section = adapter.recentSearchSection;
            // Clearing before refilling makes the section mirror the query exactly instead of
            // growing on each resume.
            section.searches.clear();
            section.searches.addAll(recentSearches);
            section.notifyChanged();
            // The show-all section is added once, together with the recent searches.
            if (adapter.showAllSection == null) {
                ShowAllSection showAllSection = adapter.showAllSection = new ShowAllSection(adapter);
                adapter.sections.put(SortFilterPanel.SectionType.SHOW_ALL, showAllSection);
            }
        } else if (adapter.recentSearchSection != null) {
            // The boxed Integer makes remove match by value; a bare int would pick the
            // remove-by-index overload. The recent section object stays in place but empty, while
            // the show-all section is dropped.
            adapter.headers.titleIds.remove(Integer.valueOf(R.string.recent_searches));
            adapter.recentSearchSection.searches.clear();
            adapter.sections.remove(SortFilterPanel.SectionType.SHOW_ALL);
            adapter.showAllSection = null;
            adapter.recentSearchSection.notifyChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToolbarRevealRunnable.ShowFilterTabsEvent filterPopupEvent) {
        // Builds a new popup over the pinned tabs using the adapter filter bar's tabs, replacing
        // any earlier popup, and starts it on tab 0.
        filterPopup = new ToolbarRevealRunnable.FilterTabsPopup(getActivity(), filterTabs, adapter.filterBar.tabs);
        filterPopup.select(getActivity(), 0, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToolbarRevealRunnable.SelectFilterTabEvent commandEvent) {
        // The same position goes to both popups so the pinned tabs and the in-list filter bar show
        // the same selected tab.
        if (filterPopup != null) {
            filterPopup.select(getActivity(), commandEvent.position, false);
        }
        ToolbarRevealRunnable.FilterTabsPopup extraFilterPopup = adapter.filterBar.popup;
        if (extraFilterPopup != null) {
            extraFilterPopup.select(getActivity(), commandEvent.position, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationAcquiredEvent locationAcquiredEvent) {
        // Padding is reapplied here only when a country change has flagged it, and the flag is
        // cleared so later location events skip it.
        if (needsRefresh) {
            topPaddingHelper.apply(AdventureSession.WINE_EXPLORER, getActivity(),
                    recyclerView, rootView, getResources().getDimension(R.dimen.wine_explorer_recycler_view_top_padding));
            needsRefresh = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfileLoadedAfterLogInEvent profileLoadedAfterLogInEvent) {
        // Login can change the session state, so the padding is recomputed every time this event
        // arrives.
        topPaddingHelper.apply(AdventureSession.WINE_EXPLORER, getActivity(),
                recyclerView, rootView, getResources().getDimension(R.dimen.wine_explorer_recycler_view_top_padding));
    }

    // Re-selects the current filter tabs when the country preference changes
    public class CountryChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            try {
                // Changes to other preference keys are ignored.
                if ("pref_key_country".equals(key)) {
                    needsRefresh = true;
                    // Registers the fragment again if it was unregistered, so the
                    // LocationAcquiredEvent handler can still act on needsRefresh.
                    if (!EventBus.getDefault().isRegistered(WineExplorerFragment.this)) {
                        EventBus.getDefault().register(WineExplorerFragment.this);
                    }
                    if (filterPopup != null) {
                        // Selecting the current position again reloads that tab under the new
                        // country.
                        filterPopup.select(getActivity(), filterPopup.selectedPosition, false);
                    }
                    // The adapter's popup follows the pinned popup's position, so it is skipped
                    // when the pinned popup does not exist yet.
                    if (adapter.filterBar.popup != null && filterPopup != null) {
                        adapter.filterBar.popup.select(getActivity(), filterPopup.selectedPosition, false);
                    }
                }
            } catch (Exception e) {
                // Any exception is logged and swallowed, for example when adapter is still null
                // because the view was never created.
                CoreApplication.instance.logException(e);
            }
        }
    }


}
