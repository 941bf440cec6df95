/*
 * Runs the screen where the user edits wine-explorer filters, with one tab per filter type in a
 * wrapping view pager. Each page is a FilterTypeFragment, or a subclass of it, that calls back
 * into the activity for its rows: the current selection, full lists read lazily from the local
 * greenDAO database, full-text search results, or chips built from server facet counts. The
 * selection lives in one WineExplorerSearch shared by every page, the tab badges and the clear-all
 * button. onCreate reads the intent extras, builds that search, computes the user's own average
 * ratings per style, region, country and grape, and only then creates the tabs and pager. EventBus
 * events, received only between onStart and onStop, then update the facets, the result count and
 * the badges.
 */
package com.soltator.activities;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.viewpager.widget.ViewPager;

import app.database.DatabaseHelper;
import app.quadalio.filters.FilterType;
import app.quadalio.filters.MainFilter;
import app.quadalio.util.FilterHelper;
import app.quadalio.helpers.FilterManager;
import app.quadalio.explorer.events.FacetsEvent;
import app.quadalio.explorer.events.ResultCountEvent;
import app.activity.handlers.ClearAllClickListener;
import app.activity.handlers.ClickableView2Listener;
import app.activity.handlers.ClickableViewListener;
import app.activity.handlers.DoneClickListener;
import app.quadalio.handlers.FacetItemComparator;
import app.activity.handlers.RegionComparator;
import app.activity.handlers.StyleComparator;
import app.activity.handlers.UiRefreshRunnable;
import app.activity.handlers.WineTypeComparator;
import app.activity.handlers.YearComparator;
import app.quadalio.requests.ExploreRequest;
import app.quadalio.transitions.TransitionListener;

import com.google.android.material.tabs.TabLayout;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.CorrectionsDao;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.CountryDao;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.FoodDao;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.databasemanager.vivinomodels.GrapeToCorrectionsDao;
import com.soltator.databasemanager.vivinomodels.GrapeToWineDao;
import com.soltator.databasemanager.vivinomodels.LightWineryDao;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.RegionDao;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.soltator.databasemanager.vivinomodels.WineryDao;
import com.soltator.fragments.FilterSpecialFragment;
import com.soltator.fragments.FilterTypeFragment;
import com.soltator.fragments.TasteFragment;
import com.soltator.restmanager.vivinomodels.Facet;
import com.soltator.restmanager.vivinomodels.Facets;
import com.soltator.views.FilterTabLayout;
import com.soltator.views.ViewUtils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

import ui.pager.adapter.BaseFragmentPagerAdapter;

import soltator.web.app.R;

import xyz.santeri.wvp.WrappingViewPager;

/**
 * Activity containing all of the filter selection (Country, Region, e.t.c.)
 */
public class FilterSelectActivity extends BaseActivity implements FilterTypeFragment.FilterTypeCallback, FilterTabLayout.IHelper {
    /**
     * Log tag used when a vintage facet id cannot be parsed as an integer in buildFacetItems.
     */
    public static final String TAG = FilterSelectActivity.class.getSimpleName();
    /**
     * Shared generator that gives every FilterItem its uniqueId; the values are random longs, so
     * distinct items get distinct ids only with high probability.
     */
    public static final Random RANDOM = new Random();


    /**
     * Serves one page per entry of filterTypes, in that list's order. It also remembers which
     * fragment the pager last made primary, so the activity can refresh that page and answer
     * isCurrentFragment.
     */
    public class FilterPagerAdapter extends BaseFragmentPagerAdapter {
        public final Context context;
        /**
         * Updated in setPrimaryItem to the page the pager reports as primary; null until the pager
         * first does so.
         */
        public FilterTypeFragment currentFragment = null;
        public FilterPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        /**
         * Gets the type by building the fragment for the position through getItem and reading back
         * the value stored under "filter_type". This keeps it in step with the bundle getItem
         * writes, but each call creates a new fragment instance.
         */
        public final FilterType getFilterTypeAt(int position) {
            return (FilterType) getItem(position).getArguments().getSerializable("filter_type");
        }

        /**
         * Chooses the fragment class from the ordinal of filterTypes at the position. Ordinal 4
         * gets a TasteFragment that also carries the merchant id. Ordinal 6 gets a
         * FilterSpecialFragment with only the type. Every other ordinal gets a plain
         * FilterTypeFragment that also carries the explore request. All three put the type under
         * the "filter_type" key that getFilterTypeAt reads.
         */
        @Override
        public FilterTypeFragment getItem(int position) {
            FilterTypeFragment fragment;
            switch (filterTypes.get(position).ordinal()) {
                case 4: {
                    // tastes
                    final FilterType tastesFilterType = filterTypes.get(position);
                    // Copied when the fragment is built, so a merchant id changed later does not
                    // reach a page that already exists.
                    final long merchantId = FilterSelectActivity.this.merchantId;
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("filter_type", tastesFilterType);
                    bundle.putLong("merchant_id", merchantId);
                    fragment = new TasteFragment();
                    fragment.setArguments(bundle);
                    break;
                }
                case 6: {
                    // special
                    final FilterType specialFilterType = filterTypes.get(position);
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("filter_type", specialFilterType);
                    fragment = new FilterSpecialFragment();
                    fragment.setArguments(bundle);
                    break;
                }
                default: {
                    final FilterType filterType = filterTypes.get(position);
                    // Null when the intent had no "ARG_EXPLORE_REQUEST_MODEL" extra; the bundle
                    // then stores a null serializable.
                    final ExploreRequest exploreRequest = FilterSelectActivity.this.exploreRequest;
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("filter_type", filterType);
                    bundle.putSerializable("explore request model", exploreRequest);
                    fragment = new FilterTypeFragment();
                    fragment.setArguments(bundle);
                    break;
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return filterTypes.size();
        }

        /**
         * The tab text comes from FilterHelper's string resource for the page's type;
         * setupWithViewPager in onCreate uses these titles when it creates the tabs.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return context.getString(FilterHelper.getTitleRes(getFilterTypeAt(position)));
        }

        /**
         * The pager calls this each time it settles on a page. When the position differs from
         * currentPage, the new primary fragment has its pendingRefresh flag cleared and is
         * refreshed at once. Staying on the same page only updates currentFragment. The cast holds
         * for every page getItem creates, since all three branches build a FilterTypeFragment or a
         * subclass.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            currentFragment = ((FilterTypeFragment) object);
            if (currentPage != position) {
                currentPage = position;
                if (pagerAdapter.currentFragment != null) {
                    pagerAdapter.currentFragment.pendingRefresh = false;
                }
                if (pagerAdapter.currentFragment != null) {
                    pagerAdapter.currentFragment.refresh();
                }
            }
            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * The selection being edited. The badge counts, the clear-all check, getSelectedItems and
     * facet filtering all read it. It is null only when onCreate takes the no-extras branch.
     */
    public WineExplorerSearch wineExplorerSearch;
    /**
     * Facets kept per type. getFacet checks this map before the shared facets, and the style and
     * region branches of buildItems sort by the entries for STYLE and REGION.
     */
    public Map<FilterType, Facet> facetsByType = new HashMap<>();
    /**
     * Facets from the latest FacetsEvent; resetFacetsFor sets this back to null.
     */
    public Facets facets;
    /**
     * Copies the ready flag of the last FacetsEvent. While it is false, the handler stores the
     * facets but does not fill facetsByType, refresh the page or update the badges.
     */
    public boolean facetsReady;

    /**
     * Starts as the "ARG_SELECTED_FILTER_TYPE" extra, which picks the first tab shown; onClick
     * overwrites it.
     */
    public FilterType selectedFilterType;
    /**
     * True from a searchItems call until the next buildItems or getSelectedItems call; isSearching
     * reports it.
     */
    public boolean searchActive;
    /**
     * Accent-stripped words of the last non-empty search, split on single spaces; null until the
     * first such search.
     */
    public String[] searchTerms;
    public long merchantId;

    /**
     * Both flags are set in onCreate only when the main filter is TYPE and the incoming wine types
     * include RED or WHITE. They choose the default grapes in getSelectedItems, where red wins if
     * both are set.
     */
    public boolean hasRedFilter;
    public boolean hasWhiteFilter;
    /**
     * Read from the "main_filter" extra. It decides which tabs exist through
     * FilterManager.getFilterTypes, and through getMainFilterType it decides which selection the
     * clear-all check ignores.
     */
    public MainFilter mainFilter;
    /**
     * Starts at -1, so the first setPrimaryItem call always counts as a page change and refreshes
     * the first page.
     */
    public int currentPage = -1;
    /**
     * The fields from here to quadalio are lazy caches from the local database or from computed
     * lists. Each is filled once on first use and then reused, so database changes made later are
     * not seen while this activity lives.
     */
    public List<Country> allCountries;
    /**
     * Country code to Country, in name order; built once and shared by the style and region
     * branches of buildItems.
     */
    public LinkedHashMap<String, Country> countriesByCode;
    public List<Country> popularCountries;
    public List<WineStyle> wineStyles;
    public List<Region> regions;
    /**
     * Styles and regions grouped by country code. Insertion order follows the queries, which are
     * sorted by country.
     */
    public LinkedHashMap<String, ArrayList<WineStyle>> stylesByCountry;
    public LinkedHashMap<String, ArrayList<Region>> regionsByCountry;
    public List<Grape> popularGrapes;
    public List<Grape> allGrapes;
    public List<Food> meatPairings;
    public List<Food> cheesePairings;
    public List<Food> seafoodPairings;
    public List<Food> otherPairings;
    /**
     * Vintage years from getQuadalio, newest first.
     */
    public List<Integer> quadalio;

    /**
     * Found in onCreate. clearAllView must be set before updateClearAllVisibility first runs,
     * because that method hides or shows it unconditionally.
     */
    public View doneView;
    public View clearAllView;
    public View footerView;

    /**
     * Tab order. It is filled once in onCreate before the adapter is created, because getCount and
     * getItem index into it.
     */
    public final List<FilterType> filterTypes = new ArrayList<>();

    /**
     * Fragment that onClick places in the fragment container; it is separate from the pager's
     * pages.
     */
    public FilterTypeFragment filterTypeFragment;

    public ExploreRequest exploreRequest;

    public TabLayout filterTabs;
    public FilterPagerAdapter pagerAdapter;
    public WrappingViewPager viewPager;
    /**
     * Average of the current user's non-zero review ratings per style id; filled once in onCreate.
     * getRatingFor reads this map and the three below: regions by id, countries by code and grapes
     * by id.
     */
    public Map<Long, Float> styleRatings = new HashMap<>();
    public Map<Long, Float> regionRatings = new HashMap<>();
    public Map<String, Float> countryRatings = new HashMap<>();
    public Map<Long, Float> grapeRatings = new HashMap<>();
    /**
     * One-shot flag set in onCreate. The first consumePendingRefresh call afterwards returns true
     * and clears it; later calls return false.
     */
    public boolean pendingRefresh;
    @Override
    public boolean consumePendingRefresh() {
        if (pendingRefresh) {
            pendingRefresh = false;
            return true;
        }
        return false;
    }
    @Override
    public String[] getSearchTerms() {
        return searchTerms;
    }
    /**
     * A key present in facetsByType wins even if its value is null, and then null is returned
     * without a fallback. When the key is absent, getLocalFirst true returns null, and false
     * derives the facet from the shared facets through FilterManager.facetFor.
     */
    @Override
    public Facet getFacet(FilterType filterType, boolean getLocalFirst) {
        if (facetsByType.containsKey(filterType)) {
            return facetsByType.get(filterType);
        } else {
            if (getLocalFirst) {
                return null;
            } else {
                return FilterManager.facetFor(filterType, facets);
            }
        }
    }
    @Override
    public int getResultCount() {
        return resultCount;
    }
    /**
     * Keeps only the given type in facetsByType and drops the shared facets. If the type had no
     * entry, it now maps to null, so getFacet returns null for it even when asked not to prefer
     * local facets.
     */
    @Override
    public void resetFacetsFor(FilterType filterType) {
        final Facet facet = facetsByType.get(filterType);
        facetsByType.clear();
        facetsByType.put(filterType, facet);
        facets = null;
    }
    /**
     * Full lists always include the search row at the top, because showHeaders is true.
     */
    @Override
    public List<FilterItem> getDefaultItems(FilterType filterType) {
        return buildItems(filterType, true);
    }
    /**
     * All countries sorted by name, queried once and then cached.
     */
    public final List<Country> getAllCountries() {
        if (allCountries == null) {
            final QueryBuilder<Country> queryBuilder = DatabaseHelper.getCountryDao().queryBuilder();
            queryBuilder.orderAsc(CountryDao.Properties.Name);
            allCountries = queryBuilder.list();
        }
        return allCountries;
    }
    /**
     * The 40 countries with the highest wine count, highest first; the result is cached like the
     * full list.
     */
    public final List<Country> getPopularCountries() {
        if (popularCountries == null) {
            final QueryBuilder<Country> queryBuilder = DatabaseHelper.getCountryDao().queryBuilder();
            queryBuilder.orderDesc(CountryDao.Properties.Wines_count);
            queryBuilder.limit(40);
            popularCountries = queryBuilder.list();
        }
        return popularCountries;
    }
    /**
     * Sorted by country code, so the grouping map built in buildItems lists countries in that same
     * order.
     */
    public final List<WineStyle> getWineStyles() {
        if (wineStyles == null) {
            final QueryBuilder<WineStyle> queryBuilder = DatabaseHelper.getWineStyleDao().queryBuilder();
            queryBuilder.orderAsc(WineStyleDao.Properties.Country);
            wineStyles = queryBuilder.list();
        }
        return wineStyles;
    }
    /**
     * Also sorted by country code, for the same grouping reason as the styles.
     */
    public final List<Region> getAllRegions() {
        if (regions == null) {
            final QueryBuilder<Region> queryBuilder = DatabaseHelper.getRegionDao().queryBuilder();
            queryBuilder.orderAsc(RegionDao.Properties.Country);
            regions = queryBuilder.list();
        }
        return regions;
    }
    /**
     * Years from the current year down to 1790 inclusive, newest first, so the list holds (current
     * year − 1789) entries. The year is read only on the first call, so the list does not change
     * if the activity lives into a new year.
     */
    public final List<Integer> getQuadalio() {
        if (quadalio == null) {
            quadalio = new ArrayList<>();
            for (int i = Calendar.getInstance().get(Calendar.YEAR); i >= 1790; --i) {
                quadalio.add(i);
            }
        }
        return quadalio;
    }
    /**
     * Chooses the list by the ordinal of the type. showHeaders only controls the SEARCH row at the
     * top; section headers are added either way. Ordinals with no branch here, such as 4 and 6,
     * produce an empty list. The call also clears searchActive, which marks the page as no longer
     * showing search results.
     */
    public List<FilterItem> buildItems(FilterType filterType, boolean showHeaders) {
        searchActive = false;
        final ArrayList<FilterItem> list = new ArrayList<>();
        switch (filterType.ordinal()) {
            case 0:
                // Every WineType value except UNKNOWN, which addWineTypeChips skips. Items are
                // tagged FilterType.TYPE whatever type was passed in.
                addWineTypeChips(list, FilterType.TYPE, new ArrayList<>(Arrays.asList(WineType.values())));
                break;
            case 1:
                if (showHeaders)
                    list.add(new FilterItem(FilterItem.ItemType.SEARCH, filterType, null, getString(R.string.search_countries)));
                // The popular section comes first and the alphabetical section second. A country
                // in the top 40 appears in both, as two separate items.
                if (getPopularCountries() != null) {
                    list.add(new FilterItem(FilterItem.ItemType.HEADER, filterType, null, this.getString(R.string.filter_popular_countries)));
                    for (Country country : getPopularCountries()) {
                        list.add(createCountryItem(country, filterType));
                    }
                }
                if (getAllCountries() != null) {
                    list.add(new FilterItem(FilterItem.ItemType.HEADER, filterType, null, this.getString(R.string.filter_all_countries)));
                    for (Country country : getAllCountries()) {
                        list.add(createCountryItem(country, filterType));
                    }
                }

                break;
            case 2:
                if (showHeaders) {
                    list.add(new FilterItem(FilterItem.ItemType.SEARCH, filterType, null, getString(R.string.search_regional_styles)));
                }
                // Built once from the full country list so that each style group's header can show
                // the country's name.
                if (countriesByCode == null) {
                    if (getAllCountries() != null) {
                        countriesByCode = new LinkedHashMap<>();
                        for (Country country : getAllCountries()) {
                            countriesByCode.put(country.getCode(), country);
                        }
                    }
                }
                // Walks the styles in country order and appends each one to the list for its code,
                // creating that list on first sight of the code.
                if (stylesByCountry == null) {
                    if (getWineStyles() != null) {
                        stylesByCountry = new LinkedHashMap<>();
                        for (WineStyle style : getWineStyles()) {
                            if (!stylesByCountry.containsKey(style.getCountry())) {
                                stylesByCountry.put(style.getCountry(), new ArrayList<WineStyle>());
                            }
                            stylesByCountry.get(style.getCountry()).add(style);
                        }
                    }
                }
                if (countriesByCode != null && stylesByCountry != null) {
                    for (Map.Entry<String, ArrayList<WineStyle>> entry : stylesByCountry.entrySet()) {
                        // Groups whose code has no matching country are left out entirely, with no
                        // header and no chips.
                        if (countriesByCode.get(entry.getKey()) == null)
                            continue;
                        if (entry.getValue().size() == 0)
                            continue;

                        FilterItem filterItem = new FilterItem(FilterItem.ItemType.HEADER, filterType, null, getString(R.string.styles_from_country, countriesByCode.get(entry.getKey()).getName()));
                        filterItem.countryCode = entry.getKey();
                        list.add(filterItem);
                        // With a cached STYLE facet, the group is reordered by StyleComparator
                        // before it is split. The sort changes the cached list in place, so the
                        // order carries over into later builds.
                        Facet facet = facetsByType.containsKey(FilterType.STYLE) ? facetsByType.get(FilterType.STYLE) : null;
                        if (facet != null) {
                            Collections.sort(entry.getValue(), new StyleComparator(facet));
                        }
                        // With 3 or fewer styles all become chips and no SHOW_ALL is added. With 5
                        // styles, for example, the first 3 are chips and a SHOW_ALL item follows
                        // whose data is the list of the other 2 chips.
                        if (entry.getValue().size() <= 3) {
                            for (WineStyle style : entry.getValue()) {
                                FilterItem chip = new FilterItem(FilterItem.ItemType.CHIP, filterType, style, style.getName());
                                list.add(chip);
                            }
                        } else {
                            int c = 0;
                            ArrayList<FilterItem> showAll = new ArrayList<>();
                            for (WineStyle style : entry.getValue()) {
                                FilterItem chip = new FilterItem(FilterItem.ItemType.CHIP, filterType, style, style.getName());
                                if (c < 3) {
                                    list.add(chip);
                                } else {
                                    showAll.add(chip);
                                }
                                ++c;
                            }
                            list.add(new FilterItem(FilterItem.ItemType.SHOW_ALL, filterType, showAll, null));
                        }
                    }
                }

                break;
            case 3:
                if (showHeaders) {
                    list.add(new FilterItem(FilterItem.ItemType.SEARCH, filterType, null, getString(R.string.search_grapes)));
                }
                // 40 grapes by wine count go under the popular header, then all grapes by name
                // under the second header; a popular grape appears in both sections.
                if (popularGrapes == null) {
                    QueryBuilder<Grape> queryBuilder = DatabaseHelper.getGrapeDao().queryBuilder();
                    queryBuilder.orderDesc(GrapeDao.Properties.Wines_count);
                    queryBuilder.limit(40);
                    popularGrapes = queryBuilder.list();
                }
                addGrapeChips(list, filterType, popularGrapes, getString(R.string.popular_grapes), VectorDrawableCompat.create(getResources(), R.drawable.ic_popular_16, null));
                if (allGrapes == null) {
                    QueryBuilder<Grape> queryBuilder = DatabaseHelper.getGrapeDao().queryBuilder();
                    queryBuilder.orderAsc(GrapeDao.Properties.Name);
                    allGrapes = queryBuilder.list();
                }
                addGrapeChips(list, filterType, allGrapes, getString(R.string.all_grapes), VectorDrawableCompat.create(getResources(), R.drawable.ic_trynewstyle_16, null));
                break;
            case 5:
                // The four pairing lists are queried together, and only when all four are still
                // null.
                if (meatPairings == null && cheesePairings == null && seafoodPairings == null && otherPairings == null) {
                    // The three fixed id lists, marked meat, cheese and seafood, share no id. The
                    // "other" query excludes their union with notIn, so each food lands in exactly
                    // one section.
                    ArrayList<Long> meatIds = new ArrayList<>(Arrays.asList(4L, 41L, 11L, 8L, 10L, 20L, 9L)); // Meat
                    QueryBuilder<Food> queryBuilder = DatabaseHelper.getFoodDao().queryBuilder();
                    queryBuilder.where(FoodDao.Properties.Id.in(meatIds));
                    meatPairings = queryBuilder.list();

                    ArrayList<Long> cheeseIds = new ArrayList<>(Arrays.asList(38L, 39L, 17L, 35L)); // Cheese
                    queryBuilder = DatabaseHelper.getFoodDao().queryBuilder();
                    queryBuilder.where(FoodDao.Properties.Id.in(cheeseIds));
                    cheesePairings = queryBuilder.list();

                    ArrayList<Long> seafoodIds = new ArrayList<>(Arrays.asList(12L, 13L, 28L));  // seafood
                    queryBuilder = DatabaseHelper.getFoodDao().queryBuilder();
                    queryBuilder.where(FoodDao.Properties.Id.in(seafoodIds));
                    seafoodPairings = queryBuilder.list();

                    ArrayList<Long> ids = new ArrayList<>();
                    ids.addAll(meatIds);
                    ids.addAll(cheeseIds);
                    ids.addAll(seafoodIds);

                    queryBuilder = DatabaseHelper.getFoodDao().queryBuilder();
                    queryBuilder.where(FoodDao.Properties.Id.notIn(ids));
                    otherPairings = queryBuilder.list();
                }

                // addFoodChips writes a header only for a non-empty title, and skips a section
                // whose list is null.
                addFoodChips(list, filterType, meatPairings, getString(R.string.meat_pairings));
                addFoodChips(list, filterType, cheesePairings, getString(R.string.cheese_pairings));
                addFoodChips(list, filterType, seafoodPairings, getString(R.string.seafood_pairings));
                addFoodChips(list, filterType, otherPairings, getString(R.string.other_pairings));
                break;
            case 7:
                if (showHeaders)
                    list.add(new FilterItem(FilterItem.ItemType.SEARCH, filterType, null, getString(R.string.search_quadalio)));
                // One chip per year from getQuadalio; the data is the Integer year and the label
                // its decimal text.
                if (getQuadalio() != null) {
                    for (Integer vintage : getQuadalio()) {
                        list.add(new FilterItem(FilterItem.ItemType.CHIP, filterType, vintage, Integer.toString(vintage)));
                    }
                }

                break;
            case 8:
                if (showHeaders) {
                    list.add(new FilterItem(FilterItem.ItemType.SEARCH, filterType, null, getString(R.string.search_regions)));
                }
                // Same lazy country lookup as in the style branch; whichever branch runs first
                // builds it.
                if (countriesByCode == null) {
                    if (getAllCountries() != null) {
                        countriesByCode = new LinkedHashMap<>();
                        for (Country country : getAllCountries()) {
                            countriesByCode.put(country.getCode(), country);
                        }
                    }
                }
                // Groups the regions by country code in the query's country order, the same way
                // styles are grouped.
                if (regionsByCountry == null) {
                    if (getAllRegions() != null) {
                        regionsByCountry = new LinkedHashMap<>();
                        for (Region region : getAllRegions()) {
                            if (!regionsByCountry.containsKey(region.getCountry())) {
                                regionsByCountry.put(region.getCountry(), new ArrayList<Region>());
                            }
                            regionsByCountry.get(region.getCountry()).add(region);
                        }
                    }
                }
                if (countriesByCode != null && regionsByCountry != null) {
                    for (Map.Entry<String, ArrayList<Region>> entry : regionsByCountry.entrySet()) {
                        if (countriesByCode.get(entry.getKey()) == null)
                            continue;
                        if (entry.getValue().size() == 0)
                            continue;

                        FilterItem filterItem = new FilterItem(FilterItem.ItemType.HEADER, filterType, null, getString(R.string.regions_in_country, countriesByCode.get(entry.getKey()).getName()));
                        filterItem.countryCode = entry.getKey();
                        list.add(filterItem);
                        // With a cached REGION facet, the group is sorted in place by
                        // RegionComparator before chips are made.
                        Facet facet = facetsByType.containsKey(FilterType.REGION) ? facetsByType.get(FilterType.REGION) : null;
                        if (facet != null) {
                            Collections.sort(entry.getValue(), new RegionComparator(facet));
                        }
                        // top-level regions are shown directly, sub-regions go behind "show all"
                        ArrayList<FilterItem> showAll = new ArrayList<>();
                        for (Region region : entry.getValue()) {
                            FilterItem chip = new FilterItem(FilterItem.ItemType.CHIP, filterType, region, region.getName());
                            // Unlike the style branch, the split depends on getParent_id rather
                            // than a count, and SHOW_ALL is added only when the country has at
                            // least one sub-region.
                            if (region.getParent_id() == null) {
                                list.add(chip);
                            } else {
                                showAll.add(chip);
                            }
                        }
                        if (!showAll.isEmpty()) {
                            list.add(new FilterItem(FilterItem.ItemType.SHOW_ALL, filterType, showAll, null));
                        }
                    }
                }

                break;
            default:
                return list;
        }

        return list;
    }


    /**
     * An empty query falls back to buildItems without the SEARCH row. Otherwise the query is
     * stripped of accents, split into words and turned into a wildcard full-text pattern that is
     * run against the virtual table for the style, grape, country or region ordinal. Vintages use
     * substring matching instead. searchActive is set to true, so isSearching reports the page as
     * showing search results.
     */
    @Override
    public List<FilterItem> searchItems(FilterType filterType, String normalized) {
        searchActive = true;
        if (TextUtils.isEmpty(normalized)) {
            return buildItems(filterType, false);
        } else {
            // NFD decomposition splits accented letters into a base letter and a combining mark,
            // and the regex then removes the marks. For example, "Rosé brut" becomes ["Rose",
            // "brut"]. Two spaces in a row produce an empty word.
            final String[] s2 = Normalizer.normalize(normalized, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").split(" ");
            searchTerms = s2;
            final StringBuilder sb = new StringBuilder(100);
            // Wraps every word in asterisks, so ["Rose", "brut"] becomes "*Rose*brut*". An empty
            // word from a double space adds an extra asterisk. The result is bound as the single
            // MATCH argument.
            sb.append("*");
            for (final String s3 : s2) {
                sb.append(s3);
                sb.append("*");
            }
            final String string = sb.toString();
            final ArrayList<FilterItem> list = new ArrayList<>();
            switch (filterType.ordinal()) {
                case 2:
                    // readEntity reads from column offset 0. This works because SELECT * in
                    // buildFtsQuery lists the base table's columns before the virtual table's.
                    final Cursor rawQuery2 = DatabaseHelper.rawQuery(this.buildFtsQuery("WINE_STYLE"), new String[]{string});
                    if (rawQuery2 != null) {
                        while (rawQuery2.moveToNext()) {
                            final WineStyle wineStyle = DatabaseHelper.getWineStyleDao().readEntity(rawQuery2, 0);
                            list.add(new FilterItem(FilterItem.ItemType.CHIP, filterType, wineStyle, wineStyle.getName()));
                        }
                        rawQuery2.close();
                        break;
                    }
                    break;
                case 3:
                    final Cursor rawQuery3 = DatabaseHelper.rawQuery(this.buildFtsQuery("GRAPE"), new String[]{string});
                    if (rawQuery3 != null) {
                        while (rawQuery3.moveToNext()) {
                            final Grape grape = DatabaseHelper.getGrapeDao().readEntity(rawQuery3, 0);
                            list.add(new FilterItem(FilterItem.ItemType.CHIP, filterType, grape, grape.getName()));
                        }
                        rawQuery3.close();
                        break;
                    }
                    break;
                // Quadalio match on the raw query, not the accent-stripped terms, as a plain
                // substring of the year. For example "19" matches 2019 as well as every year from
                // 1900 to 1999.
                case 7:
                    if (this.getQuadalio() != null) {
                        for (final Integer value : this.getQuadalio()) {
                            final String string2 = value.toString();
                            // normalized is never empty at this point, so only the year text
                            // decides the match.
                            if ((!TextUtils.isEmpty(string2) && !TextUtils.isEmpty(normalized)) ? string2.toLowerCase().contains(normalized.toLowerCase()) : false) {
                                list.add(new FilterItem(FilterItem.ItemType.CHIP, filterType, value, string2));
                            }
                        }
                        break;
                    }
                    break;
                case 1:
                    final Cursor rawQuery4 = DatabaseHelper.rawQuery(this.buildFtsQuery("COUNTRY"), new String[]{string});
                    if (rawQuery4 != null) {
                        while (rawQuery4.moveToNext()) {
                            list.add(this.createCountryItem(DatabaseHelper.getCountryDao().readEntity(rawQuery4, 0), filterType));
                        }
                        rawQuery4.close();
                        break;
                    }
                    break;
                case 8:
                    final Cursor rawQuery5 = DatabaseHelper.rawQuery(this.buildFtsQuery("REGION"), new String[]{string});
                    if (rawQuery5 != null) {
                        while (rawQuery5.moveToNext()) {
                            final Region region = DatabaseHelper.getRegionDao().readEntity(rawQuery5, 0);
                            list.add(new FilterItem(FilterItem.ItemType.CHIP, filterType, region, region.getName()));
                        }
                        rawQuery5.close();
                        break;
                    }
                    break;
            }
            // When nothing matched, or the ordinal has no branch here, a single NO_WINES item is
            // returned with the raw query as its label.
            if (list.isEmpty()) {
                list.add(new FilterItem(FilterItem.ItemType.NO_WINES, filterType, null, normalized));
            }
            return list;
        }
    }

    /**
     * For "GRAPE" this gives SELECT * FROM GRAPE TN JOIN virt_GRAPE ON virt_GRAPE.rowid = TN.rowid
     * WHERE virt_GRAPE MATCH (?). Each full-text table must be named virt_ plus the base table
     * name and share its rowids.
     */
    public final String buildFtsQuery(String s) {
        return new StringBuilder().append("SELECT * FROM ").append(s).append(" TN JOIN virt_").append(s).append(" ON virt_").append(s).append(".rowid = TN.rowid WHERE virt_").append(s).append(" MATCH (?)").toString();
    }

    /**
     * Country chips carry the country code in countryCode as well as the entity in data.
     */
    public final FilterItem createCountryItem(Country country, FilterType filterType) {
        final FilterItem filterItem = new FilterItem(FilterItem.ItemType.CHIP, filterType, country, country.getName());
        filterItem.countryCode = country.getCode();
        return filterItem;
    }
    @Override
    public boolean isFacetsReady() {
        return facetsReady;
    }
    @Override
    public boolean isSearching() {
        return searchActive;
    }
    @Override
    public WineExplorerSearch getWineExplorerSearch() {
        return wineExplorerSearch;
    }
    /**
     * Compares by identity with the adapter's primary fragment, so a new instance of the same page
     * does not count as current.
     */
    @Override
    public boolean isCurrentFragment(FilterTypeFragment filterTypeFragment) {
        return filterTypeFragment == pagerAdapter.currentFragment;
    }
    /**
     * Hides the keyboard and swaps whatever is in fragment_container for a new FilterTypeFragment,
     * with no transition animation. commit schedules the change, so it happens after this method
     * returns.
     */
    @Override
    public void onClick(View view, FilterType filterType) {
        selectedFilterType = filterType;
        hideKeyboard();
        filterTypeFragment = new FilterTypeFragment();
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, filterTypeFragment, null);
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.commit();
    }
    /**
     * Stores the facet for its type, then posts UiRefreshRunnable through runOnUiThread, so
     * callers on any thread can report facets.
     */
    @Override
    public void onFacetsLoaded(Facet facet, FilterType filterType) {
        facetsByType.put(filterType, facet);
        runOnUiThread(new UiRefreshRunnable(this));
    }
    /**
     * Does nothing when the pager does not exist yet, for example when onCreate has not run or
     * finished early.
     */
    @Override
    public void scrollToFirstPage() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }
    /**
     * Without intent extras the activity closes at once through supportFinishAfterTransition and
     * sets up nothing. Otherwise the steps run in this order: build the search, set the
     * main-filter flags, read the request, merchant and count extras, wire the footer, compute the
     * four rating maps, create the tabs and pager, select the start tab, add the page listener,
     * and set up the enter transitions.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter_select);


        // Dark status bar icons on a white status bar. setSystemUiVisibility replaces all previous
        // visibility flags with this one.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.WHITE);

        final Bundle extras = getIntent().getExtras();

        if (extras != null) {

            // A whole search passed as "we_search" is used as given. Otherwise a new search is
            // built from separate extras: each list falls back to an empty list when absent or
            // null, and each optional value is set to null when its key is missing.
            if (extras.containsKey("we_search")) {
                wineExplorerSearch = (WineExplorerSearch) extras.getSerializable("we_search");
            } else {
                wineExplorerSearch = FilterManager.createSearch();
                if (extras.containsKey("types")) {
                    wineExplorerSearch.setWine_types((ArrayList)extras.getSerializable("types"));
                }
                if (wineExplorerSearch.getWine_types() == null) {
                    wineExplorerSearch.setWine_types(new ArrayList());
                }
                if (extras.containsKey("styles")) {
                    wineExplorerSearch.setWine_style_ids((ArrayList)extras.getSerializable("styles"));
                }
                if (wineExplorerSearch.getWine_style_ids() == null) {
                    wineExplorerSearch.setWine_style_ids(new ArrayList());
                }
                if (extras.containsKey("regions")) {
                    wineExplorerSearch.setRegion_ids((ArrayList)extras.getSerializable("regions"));
                }
                if (wineExplorerSearch.getRegion_ids() == null) {
                    wineExplorerSearch.setRegion_ids(new ArrayList());
                }
                if (extras.containsKey("countries")) {
                    wineExplorerSearch.setCountry_codes((ArrayList) extras.getSerializable("countries"));
                }
                if (wineExplorerSearch.getCountry_codes() == null) {
                    wineExplorerSearch.setCountry_codes(new ArrayList());
                }
                if (extras.containsKey("grapes")) {
                    wineExplorerSearch.setGrape_ids((ArrayList)extras.getSerializable("grapes"));
                }
                if (wineExplorerSearch.getGrape_ids() == null) {
                    wineExplorerSearch.setGrape_ids(new ArrayList());
                }
                if (extras.containsKey("foods")) {
                    wineExplorerSearch.setFood_pairing_ids((ArrayList) extras.getSerializable("foods"));
                }
                if (wineExplorerSearch.getFood_pairing_ids() == null) {
                    wineExplorerSearch.setFood_pairing_ids(new ArrayList());
                }
                if (extras.containsKey("wine_years")) {
                    wineExplorerSearch.setWine_years((ArrayList) extras.getSerializable("wine_years"));
                }
                if (wineExplorerSearch.getWine_years() == null) {
                    wineExplorerSearch.setWine_years(new ArrayList());
                }
                if (extras.containsKey("wsa")) {
                    wineExplorerSearch.setWsa((Boolean)extras.getSerializable("wsa"));
                } else {
                    wineExplorerSearch.setWsa(null);
                }
                if (extras.containsKey("wsa_year")) {
                    wineExplorerSearch.setWsa_year((Integer)extras.getSerializable("wsa_year"));
                } else {
                    wineExplorerSearch.setWsa_year(null);
                }
                if (extras.containsKey("natural")) {
                    wineExplorerSearch.setNatural((Boolean)extras.getSerializable("natural"));
                } else {
                    wineExplorerSearch.setNatural(null);
                }
                if (extras.containsKey("min_rating")) {
                    // containsKey has already checked that the key exists, so the default passed
                    // to getFloat applies only if the stored value is not a float.
                    wineExplorerSearch.setAverage_rating(extras.getFloat("min_rating", 0f));
                } else {
                    wineExplorerSearch.setAverage_rating(null);
                }
                if (extras.containsKey("price_min")) {
                    wineExplorerSearch.setPrice_range_minimum(extras.getFloat("price_min", 0f));
                } else {
                    wineExplorerSearch.setPrice_range_minimum(null);
                }
                if (extras.containsKey("price_max")) {
                    // The Float.MAX_VALUE default, like the 0f defaults above, applies only when
                    // the stored value is not a float.
                    wineExplorerSearch.setPrice_range_maximum(extras.getFloat("price_max", Float.MAX_VALUE));
                } else {
                    wineExplorerSearch.setPrice_range_maximum(null);
                }
            }
            // The red and white flags are computed only for the TYPE main filter. Both can become
            // true when both wine types are in the search.
            if (extras.containsKey("main_filter")) {
                mainFilter = (MainFilter) extras.getSerializable("main_filter");
                if (MainFilter.TYPE.equals(mainFilter)) {
                    if (wineExplorerSearch != null) {
                        if (wineExplorerSearch.getWine_types() != null) {

                            for (WineType wineType : wineExplorerSearch.getWine_types()) {
                                if (WineType.RED.equals(wineType)) {
                                    hasRedFilter = true;
                                } else if (WineType.WHITE.equals(wineType)) {
                                    hasWhiteFilter = true;
                                }
                            }
                        }
                    }
                }
            }
            if (extras.containsKey("ARG_EXPLORE_REQUEST_MODEL")) {
                exploreRequest = (ExploreRequest) extras.getSerializable("ARG_EXPLORE_REQUEST_MODEL");
            }
            if (extras.containsKey("merchant_id")) {
                merchantId = extras.getLong("merchant_id");
            }
            if (extras.containsKey("ARG_RESULT_COUNT")) {
                resultCount = extras.getInt("ARG_RESULT_COUNT");
            }

            clearAllView = this.findViewById(R.id.clear_all);

            doneView = this.findViewById(R.id.done);
            footerView = this.findViewById(R.id.footer);
            // Listeners are set before updateClearAllVisibility, and the visibility check needs
            // wineExplorerSearch, which was built above.
            clearAllView.setOnClickListener(new ClearAllClickListener(this));
            updateClearAllVisibility();
            this.doneView.setOnClickListener(new DoneClickListener(this));
            // Lets the first consumePendingRefresh call return true.
            this.pendingRefresh = true;
            this.findViewById(R.id.clickable_view).setOnClickListener(new ClickableViewListener(this));
            this.findViewById(R.id.clickable_view_2).setOnClickListener(new ClickableView2Listener(this));
            // Shared FROM/WHERE clause: the current user's quadalio joined through review, vintage
            // and wine to the style. The user id is appended as a number.
            StringBuilder sb = new StringBuilder();
            sb.append(" from USER_VINTAGE UV  JOIN REVIEW RV ON RV." +
                    ReviewDao.Properties.Local_id.columnName + " = UV." +
                    UserVintageDao.Properties.Review_id.columnName +
                    " JOIN VINTAGE b ON UV." +
                    UserVintageDao.Properties.Vintage_id.columnName + " = b." +
                    VintageDao.Properties.Id.columnName +
                    " JOIN WINE c ON b." +
                    VintageDao.Properties.Wine_id.columnName + " = c." +
                    WineDao.Properties.Id.columnName +
                    " JOIN WINE_STYLE d ON c." +
                    WineDao.Properties.Style_id.columnName + " = d." +
                    WineStyleDao.Properties.Id.columnName).append(" WHERE UV.").append(UserVintageDao.Properties.User_id.columnName).append(" = ").append(CoreApplication.getUserId());
            final String string = sb.toString();
            {
                // For each style, averages the rating of the user's vintages whose review id is
                // set, leaving out any review whose rating is 0.0. For example, one style reviewed
                // at 4.0, 3.0 and 0.0 gets an average of 3.5.
                final StringBuilder sb2 = new StringBuilder("select d.");
                sb2.append(WineStyleDao.Properties.Id.columnName);
                sb2.append(", AVG(RATING) ");
                sb2.append(string);
                sb2.append(" AND ");
                sb2.append(UserVintageDao.Properties.Review_id.columnName);
                sb2.append(" IS NOT NULL AND ");
                sb2.append(UserVintageDao.Properties.Review_id.columnName);
                sb2.append(" NOT IN ( SELECT ");
                sb2.append(ReviewDao.Properties.Local_id.columnName);
                sb2.append(" FROM ");
                sb2.append("REVIEW");
                sb2.append(" WHERE ");
                sb2.append(ReviewDao.Properties.Rating.columnName);
                sb2.append(" = 0.0 ) GROUP BY d.");
                sb2.append(WineStyleDao.Properties.Id.columnName);
                final String string2 = sb2.toString();
                Cursor rawQuery = null;
                // Any exception is caught, so a failed query leaves the map empty or partly filled
                // and the activity carries on; getRatingFor then returns null for the missing
                // keys.
                try {
                    rawQuery = DatabaseHelper.database.rawQuery(string2, null);
                    if (rawQuery != null) {
                        while (rawQuery.moveToNext()) {
                            final long long1 = rawQuery.getLong(0);
                            final float float1 = rawQuery.getFloat(1);
                            styleRatings.put(long1, float1);
                        }
                        rawQuery.close();
                    }
                    if (rawQuery != null) {
                        rawQuery.close();

                    }
                } catch (Exception ex2) {
                    if (rawQuery != null) {
                        rawQuery.close();
                    }
                } finally {
                    if (rawQuery != null) {
                        rawQuery.close();
                    }
                }

            }
            {
                // Same average as for styles, but joined to the region through the wine's region
                // id. Wines without a matching region produce no row.
                final String regionFrom = " from USER_VINTAGE UV  JOIN REVIEW RV ON RV." +
                        ReviewDao.Properties.Local_id.columnName + " = UV." +
                        UserVintageDao.Properties.Review_id.columnName + " JOIN VINTAGE b ON UV." +
                        UserVintageDao.Properties.Vintage_id.columnName + " = b." +
                        VintageDao.Properties.Id.columnName + " JOIN WINE c ON b." + VintageDao.Properties.Wine_id.columnName + " = c." + WineDao.Properties.Id.columnName + " JOIN REGION d ON c." + WineDao.Properties.Region_id.columnName + " = d." + RegionDao.Properties.Id.columnName + " WHERE UV." + UserVintageDao.Properties.User_id.columnName + " = " + CoreApplication.getUserId();
                final StringBuilder sb3 = new StringBuilder("select d.");
                sb3.append(RegionDao.Properties.Id.columnName);
                sb3.append(", AVG(RATING) ");
                sb3.append(regionFrom);
                sb3.append(" AND ");
                sb3.append(UserVintageDao.Properties.Review_id.columnName);
                sb3.append(" IS NOT NULL AND ");
                sb3.append(UserVintageDao.Properties.Review_id.columnName);
                sb3.append(" NOT IN ( SELECT ");
                sb3.append(ReviewDao.Properties.Local_id.columnName);
                sb3.append(" FROM ");
                sb3.append("REVIEW");
                sb3.append(" WHERE ");
                sb3.append(ReviewDao.Properties.Rating.columnName);
                sb3.append(" = 0.0 ) GROUP BY d.");
                sb3.append(RegionDao.Properties.Id.columnName);
                final String string3 = sb3.toString();
                Cursor rawQuery2 = null;
                try {
                    rawQuery2 = DatabaseHelper.database.rawQuery(string3, null);
                    if (rawQuery2 != null) {
                        while (rawQuery2.moveToNext()) {
                            final long long2 = rawQuery2.getLong(0);
                            final float float2 = rawQuery2.getFloat(1);
                            regionRatings.put(long2, float2);
                        }
                        rawQuery2.close();
                    }
                } catch (final Exception ex3) {
                    if (rawQuery2 != null) {
                        rawQuery2.close();
                    }
                } finally {
                    if (rawQuery2 != null) {
                        rawQuery2.close();
                    }
                }
            }
            {
                // Builds one row per source of a country for each user vintage. The first source
                // uses a non-empty correction country when there is one, otherwise the country of
                // the wine's region. The second uses the winery region's country for wines whose
                // own region id is empty. The third uses the LIGHT_WINERY country joined on the
                // vintage's wine id. UNION removes identical rows, so a vintage that yields the
                // same country and rating from two sources counts only once.
                final StringBuilder sb4 = new StringBuilder(" ( SELECT UV.");
                sb4.append(UserVintageDao.Properties.Local_id.columnName);
                sb4.append(", IFNULL( C.").append(CorrectionsDao.Properties.Country.columnName);
                sb4.append(", R.").append(RegionDao.Properties.Country.columnName);
                sb4.append(") AS COUNTRY , UV.").append(UserVintageDao.Properties.Review_id.columnName);
                sb4.append(", RV.").append(ReviewDao.Properties.Rating.columnName);
                sb4.append(" FROM USER_VINTAGE UV  JOIN REVIEW RV ON RV.").append(ReviewDao.Properties.Local_id.columnName);
                sb4.append(" = UV.").append(UserVintageDao.Properties.Review_id.columnName);
                sb4.append(" JOIN VINTAGE V  ON V.").append(VintageDao.Properties.Id.columnName);
                sb4.append(" = UV.").append(UserVintageDao.Properties.Vintage_id.columnName);
                sb4.append(" JOIN WINE W  ON W.").append(WineDao.Properties.Id.columnName);
                sb4.append(" = V.").append(VintageDao.Properties.Wine_id.columnName);
                sb4.append(" LEFT JOIN REGION R  ON R.").append(RegionDao.Properties.Id.columnName);
                sb4.append(" = W.").append(WineDao.Properties.Region_id.columnName);
                sb4.append(" LEFT JOIN CORRECTIONS C  ON C.").append(CorrectionsDao.Properties.UserVintageId.columnName);
                sb4.append(" = UV.").append(UserVintageDao.Properties.Local_id.columnName);
                sb4.append(" AND C.").append(CorrectionsDao.Properties.Country.columnName);
                sb4.append(" != ''  WHERE UV.").append(UserVintageDao.Properties.User_id.columnName);
                sb4.append(" = ").append(CoreApplication.getUserId());
                sb4.append(" UNION  SELECT UV.").append(UserVintageDao.Properties.Local_id.columnName);
                sb4.append(", R.").append(RegionDao.Properties.Country.columnName);
                sb4.append(", UV.").append(UserVintageDao.Properties.Review_id.columnName);
                sb4.append(", RV.").append(ReviewDao.Properties.Rating.columnName);
                sb4.append(" FROM USER_VINTAGE UV  JOIN REVIEW RV ON RV.").append(ReviewDao.Properties.Local_id.columnName);
                sb4.append(" = UV.").append(UserVintageDao.Properties.Review_id.columnName);
                sb4.append(" JOIN VINTAGE V  ON V.").append(VintageDao.Properties.Id.columnName);
                sb4.append(" = UV.").append(UserVintageDao.Properties.Vintage_id.columnName);
                sb4.append(" JOIN WINE W  ON W.").append(WineDao.Properties.Id.columnName);
                sb4.append(" = V.").append(VintageDao.Properties.Wine_id.columnName);
                sb4.append(" JOIN WINERY WR  ON WR.").append(WineryDao.Properties.Id.columnName);
                sb4.append(" = W.").append(WineDao.Properties.Winery_id.columnName);
                sb4.append(" LEFT JOIN REGION R  ON R.").append(RegionDao.Properties.Id.columnName);
                sb4.append(" = WR.").append(WineryDao.Properties.Region_id.columnName);
                sb4.append(" WHERE W.").append(WineDao.Properties.Region_id.columnName);
                sb4.append(" == ''  AND WR.").append(WineryDao.Properties.Region_id.columnName);
                sb4.append(" != ''  AND UV.").append(UserVintageDao.Properties.User_id.columnName);
                sb4.append(" = ").append(CoreApplication.getUserId());
                sb4.append(" UNION  SELECT UV.").append(UserVintageDao.Properties.Local_id.columnName);
                sb4.append(", LW.").append(LightWineryDao.Properties.Country.columnName);
                sb4.append(", UV.").append(UserVintageDao.Properties.Review_id.columnName);
                sb4.append(", RV.").append(ReviewDao.Properties.Rating.columnName);
                sb4.append(" FROM USER_VINTAGE UV  JOIN REVIEW RV ON RV.").append(ReviewDao.Properties.Local_id.columnName);
                sb4.append(" = UV.").append(UserVintageDao.Properties.Review_id.columnName);
                sb4.append(" JOIN VINTAGE V  ON V.").append(VintageDao.Properties.Id.columnName);
                sb4.append(" = UV.").append(UserVintageDao.Properties.Vintage_id.columnName);
                sb4.append(" JOIN LIGHT_WINERY LW  ON LW.").append(LightWineryDao.Properties.Id.columnName);
                sb4.append(" = V.").append(VintageDao.Properties.Wine_id.columnName);
                sb4.append(" WHERE UV.").append(UserVintageDao.Properties.User_id.columnName);
                sb4.append(" = ").append(CoreApplication.getUserId()).append(" ) ");
                final String string4 = sb4.toString();
                // Keeps rows with a non-empty country and a set review id, leaves out zero-rated
                // reviews, and averages the rating per country code.
                final String string5 = "SELECT COUNTRY, AVG(RATING) FROM " + string4 + " WHERE COUNTRY IS NOT NULL AND COUNTRY <> ''  AND " + UserVintageDao.Properties.Review_id.columnName + " IS NOT NULL AND " + UserVintageDao.Properties.Review_id.columnName + " NOT IN ( SELECT " + ReviewDao.Properties.Local_id.columnName + " FROM " + "REVIEW" + " WHERE " + ReviewDao.Properties.Rating.columnName + " = 0.0 ) GROUP BY COUNTRY ";
                Cursor rawQuery3 = null;
                try {
                    rawQuery3 = DatabaseHelper.database.rawQuery(string5, null);
                    if (rawQuery3 != null) {
                        while (rawQuery3.moveToNext()) {
                            final String string6 = rawQuery3.getString(0);
                            final float float3 = rawQuery3.getFloat(1);
                            countryRatings.put(string6, float3);
                        }
                        rawQuery3.close();
                    }
                } catch (Exception ex4) {
                    if (rawQuery3 != null) {
                        rawQuery3.close();
                    }
                } finally {
                    if (rawQuery3 != null) {
                        rawQuery3.close();
                    }
                }
            }
            {
                // One row per rated vintage (rating not 0.0) and grape. When a grape correction
                // exists for the user vintage, the corrected grape's name and id replace the
                // wine's own. The outer filter drops rows that found no grape id.
                final StringBuilder sb5 = new StringBuilder("(SELECT UV.");
                sb5.append(UserVintageDao.Properties.Local_id.columnName);
                sb5.append(", CASE WHEN GTC.");
                sb5.append(GrapeToCorrectionsDao.Properties.CorrectionsId.columnName);
                sb5.append(" IS NOT NULL THEN GC.");
                sb5.append(GrapeDao.Properties.Name.columnName);
                sb5.append(" ELSE G.");
                sb5.append(GrapeDao.Properties.Name.columnName);
                sb5.append(" END AS NAME, CASE WHEN GTC.");
                sb5.append(GrapeToCorrectionsDao.Properties.CorrectionsId.columnName);
                sb5.append(" IS NOT NULL THEN GC.");
                sb5.append(GrapeDao.Properties.Id.columnName);
                sb5.append(" ELSE G.");
                sb5.append(GrapeDao.Properties.Id.columnName);
                sb5.append(" END AS ID, REV.");
                sb5.append(ReviewDao.Properties.Rating.columnName);
                sb5.append(" FROM USER_VINTAGE UV JOIN VINTAGE V ON UV.");
                sb5.append(UserVintageDao.Properties.Vintage_id.columnName);
                sb5.append(" = V.");
                sb5.append(VintageDao.Properties.Id.columnName);
                sb5.append(" JOIN REVIEW REV ON UV.");
                sb5.append(UserVintageDao.Properties.Review_id.columnName);
                sb5.append(" = REV.");
                sb5.append(ReviewDao.Properties.Local_id.columnName);
                sb5.append(" AND REV.");
                sb5.append(ReviewDao.Properties.Rating.columnName);
                sb5.append(" != 0.0 JOIN WINE W ON V.");
                sb5.append(VintageDao.Properties.Wine_id.columnName);
                sb5.append(" = W.");
                sb5.append(WineDao.Properties.Id.columnName);
                sb5.append(" LEFT JOIN GRAPE_TO_WINE GTW ON W.");
                sb5.append(WineDao.Properties.Id.columnName);
                sb5.append(" = GTW.");
                sb5.append(GrapeToWineDao.Properties.WineId.columnName);
                sb5.append(" LEFT JOIN GRAPE G ON G.");
                sb5.append(GrapeDao.Properties.Id.columnName);
                sb5.append(" = GTW.");
                sb5.append(GrapeToWineDao.Properties.GrapeId.columnName);
                sb5.append(" LEFT JOIN GRAPE_TO_CORRECTIONS GTC ON GTC.");
                sb5.append(GrapeToCorrectionsDao.Properties.CorrectionsId.columnName);
                sb5.append(" = UV.");
                sb5.append(UserVintageDao.Properties.Local_id.columnName);
                sb5.append(" LEFT JOIN GRAPE GC ON GC.");
                sb5.append(GrapeDao.Properties.Id.columnName);
                sb5.append(" = GTC.");
                sb5.append(GrapeToCorrectionsDao.Properties.GrapeId.columnName);
                sb5.append(" WHERE UV.");
                sb5.append(UserVintageDao.Properties.User_id.columnName);
                sb5.append(" = ");
                sb5.append(CoreApplication.getUserId());
                sb5.append(" ) ");
                sb5.append("WHERE ");
                sb5.append(GrapeDao.Properties.Id.columnName);
                sb5.append(" IS NOT NULL");
                final String string7 = sb5.toString();
                // The outer query averages the rating per grape id over the subquery's rows.
                final StringBuilder sb6 = new StringBuilder("SELECT ");
                sb6.append(GrapeDao.Properties.Id.columnName);
                sb6.append(", AVG(RATING) FROM ");
                sb6.append(string7);
                sb6.append(" GROUP BY ");
                sb6.append(GrapeDao.Properties.Id.columnName);
                final String string8 = sb6.toString();
                Cursor rawQuery4 = null;
                try {
                    rawQuery4 = DatabaseHelper.database.rawQuery(string8, null);
                    if (rawQuery4 != null) {
                        while (rawQuery4.moveToNext()) {
                            final long long3 = rawQuery4.getLong(0);
                            final float float4 = rawQuery4.getFloat(1);
                            grapeRatings.put(long3, float4);
                        }
                        rawQuery4.close();
                    }
                } catch (final Exception ex5) {
                    if (rawQuery4 != null) {
                        rawQuery4.close();
                    }
                } finally {
                    if (rawQuery4 != null) {
                        rawQuery4.close();
                    }
                }
            }
            // filterTypes must be filled before setAdapter, because getCount and getItem read it.
            filterTypes.addAll(FilterManager.getFilterTypes(mainFilter));
            filterTabs = this.findViewById(R.id.filter_buttons);
            viewPager = this.findViewById(R.id.wrapping_view_pager);
            viewPager.setAnimationDuration(250L);
            pagerAdapter = new FilterPagerAdapter(this.getSupportFragmentManager(), this);
            viewPager.setAdapter(pagerAdapter);
            // setupWithViewPager creates one tab per page with the adapter's titles. The loop
            // below then replaces each tab's view, sets its badge and chooses its icon by ordinal.
            filterTabs.setupWithViewPager(viewPager);
            for (int i = 0; i < filterTabs.getTabCount(); ++i) {
                TabLayout.Tab tab = filterTabs.getTabAt(i);
                tab.setCustomView(R.layout.filter_tab_item2);
                // The custom view must be in place first, because updateTabBadge looks up
                // R.id.badge inside the tab's view.
                updateTabBadge(getSelectedNumberOfItems(pagerAdapter.getFilterTypeAt(i)), isFilterActive(i), tab);
                int icon;
                switch (pagerAdapter.getFilterTypeAt(i).ordinal()) {
                    case 0:
                        icon = com.soltator.views.R.drawable.filter_type;
                        break;
                    case 1:
                        icon = com.soltator.views.R.drawable.filter_country;
                        break;
                    case 2:
                        icon = com.soltator.views.R.drawable.filter_style;
                        break;
                    case 3:
                        icon = com.soltator.views.R.drawable.filter_grape;
                        break;
                    case 4:
                        icon = com.soltator.views.R.drawable.filter_taste;
                        break;
                    case 5:
                        icon = com.soltator.views.R.drawable.filter_pairing;
                        break;
                    case 6:
                        icon = com.soltator.views.R.drawable.filter_special;
                        break;
                    case 7:
                        icon = com.soltator.views.R.drawable.filter_vintage;
                        break;
                    case 8:
                        icon = com.soltator.views.R.drawable.filter_region;
                        break;
                    default:
                        // -1 is used for any ordinal without an icon.
                        icon = -1;
                        break;
                }
                tab.setIcon(icon);
            }
            // Selecting the tab for the requested type also moves the pager to that page.
            selectedFilterType = (FilterType) this.getIntent().getSerializableExtra("ARG_SELECTED_FILTER_TYPE");
            if (selectedFilterType != null) {
                filterTabs.getTabAt(filterTypes.indexOf(selectedFilterType)).select();
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int n) {
                    // The values 2 and 0 are ViewPager's settling and idle states, so badges are
                    // recomputed when a swipe is released and when it comes to rest, not on every
                    // drag frame.
                    if (n == 2 || n == 0) {
                        updateTabBadges(FilterSelectActivity.this.filterTabs);
                    }
                }

                @Override
                public void onPageScrolled(int n, float v, int n2) {
                    // Called for every scroll frame, so the keyboard closes as soon as the user
                    // starts to swipe.
                    FilterSelectActivity.this.hideKeyboard();
                }

                @Override
                public void onPageSelected(int n) {
                    FilterSelectActivity.this.hideKeyboard();
                }
            });
            // The pager slides in from the top after a 250 ms delay, and the footer fades in (Fade
            // mode 1 is IN). Ordering 1 is sequential, so the fade starts after the slide ends.
            Slide slide = new Slide(Gravity.TOP);
            slide.addTarget(this.viewPager).setInterpolator(new AccelerateInterpolator()).setDuration(250L).setStartDelay(250L);
            Fade fade = new Fade(1);
            fade.addTarget(footerView).setInterpolator(new AccelerateInterpolator()).setDuration(250L);
            TransitionSet set = new TransitionSet();
            set.addTransition(slide);
            set.addTransition(fade);
            set.setOrdering(1);
            getWindow().setEnterTransition(set);
            final Transition sharedEnter = getWindow().getSharedElementEnterTransition();
            // The listener removes itself after the first shared-element enter transition. It then
            // moves the 250 ms delay from the slide to the shared-element transition, so later
            // runs use those delays.
            sharedEnter.addListener(new TransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    sharedEnter.removeListener(this);
                    slide.setStartDelay(0L);
                    sharedEnter.setStartDelay(250L);
                }
            });
        } else {
            supportFinishAfterTransition();
        }

    }

    /**
     * These five types get a SEARCH row in facet lists, and each has a search branch in
     * searchItems.
     */
    public final boolean isSearchableType(FilterType filterType) {
        return FilterType.STYLE == filterType ||
                FilterType.REGION == filterType ||
                FilterType.COUNTRY == filterType ||
                FilterType.GRAPE == filterType ||
                FilterType.VINTAGE == filterType;
    }


    /**
     * Number of results for the current search. It starts from the "ARG_RESULT_COUNT" extra and is
     * updated by ResultCountEvent.
     */
    public int resultCount = 0;
    /**
     * Turns a facet into at most 7 chips, in the facet's order. Ids are read paired with their
     * counts, and the loop stops at the first null id or at a count that is null or not positive.
     * For example, ids ["3", "9", "5"] with counts [12, 4, 0] yield "3" and "9". For VINTAGE, ids
     * that are not all digits are skipped without counting toward the limit.
     */
    @Override
    public List<FilterItem> buildFacetItems(FilterType filterType, Facet facet) {
        ArrayList<FilterItem> list = new ArrayList<>();
        if (facet == null || facet.ids == null || facet.ids.isEmpty() || facet.results == null || facet.results.isEmpty()) {
            return list;
        }
        ArrayList<String> ids = new ArrayList<>();
        Iterator<String> iterator = facet.ids.iterator();
        Iterator<Integer> results = facet.results.iterator();
        while (iterator.hasNext() && results.hasNext() && ids.size() < 7) {
            final String id = iterator.next();
            final Integer result = results.next();
            if (result == null || result <= 0 || id == null) {
                break;
            }

            if (FilterType.VINTAGE == filterType && !TextUtils.isDigitsOnly(id)) {
                continue;
            }

            ids.add(id);
        }


        if (ids.isEmpty()) {
            return list;
        }
        // Loads the entities for the collected ids. The database returns them in its own order, so
        // FacetItemComparator then restores the facet's order. Ordinals with no branch leave the
        // list empty, and the list is returned empty.
        switch (filterType.ordinal()) {
            case 8:
                final QueryBuilder<Region> queryBuilder5 = DatabaseHelper.getRegionDao().queryBuilder();
                queryBuilder5.where(RegionDao.Properties.Id.in(ids));
                addRegionChips(list, filterType, queryBuilder5.list());
                break;
            case 1:
                final QueryBuilder<Country> queryBuilder = DatabaseHelper.getCountryDao().queryBuilder();
                queryBuilder.where(CountryDao.Properties.Code.in(ids));
                addCountryChips(list, filterType, queryBuilder.list());

                break;
            case 2:
                final QueryBuilder<WineStyle> queryBuilder2 = DatabaseHelper.getWineStyleDao().queryBuilder();
                queryBuilder2.where(WineStyleDao.Properties.Id.in(ids));
                addStyleChips(list, filterType, queryBuilder2.list());

                break;
            case 3:
                QueryBuilder<Grape> queryBuilder3 = DatabaseHelper.getGrapeDao().queryBuilder();
                queryBuilder3.where(GrapeDao.Properties.Id.in(ids));
                addGrapeChips(list, filterType, queryBuilder3.list(), null, null);
                break;
            case 5:
                final QueryBuilder<Food> queryBuilder4 = DatabaseHelper.getFoodDao().queryBuilder();
                queryBuilder4.where(FoodDao.Properties.Id.in(ids));
                addFoodChips(list, filterType, queryBuilder4.list(), null);
                break;
            case 7:
                for (String id : ids) {
                    try {
                        list.add(new FilterItem(FilterItem.ItemType.CHIP, filterType, Integer.parseInt(id), id));
                    } catch (Exception e) {
                        Log.e(TAG, "Exception", e);
                    }
                }

                break;
        }

        Collections.sort(list, new FacetItemComparator(filterType, ids));

        if (list.isEmpty()) {
            return list;
        }

        // The outer and inner checks test the same condition. A searchable type gets its SEARCH
        // row at index 0, so a region facet becomes, for example, [SEARCH, up to 7 chips,
        // SHOW_ALL].
        if (isSearchableType(filterType)) {
            String label = null;
            if (isSearchableType(filterType)) {
                switch (filterType.ordinal()) {
                    case 1:
                        label = getString(R.string.search_countries);
                        break;

                    case 2:
                        label = getString(R.string.search_regional_styles);
                        break;

                    case 3:
                        label = getString(R.string.search_grapes);
                        break;

                    case 7:
                        label = getString(R.string.search_quadalio);
                        break;

                    case 8:
                        label = getString(R.string.search_regions);
                        break;
                }
            }


            if (!TextUtils.isEmpty(label)) {
                list.add(0, new FilterItem(FilterItem.ItemType.SEARCH, filterType, null, label));
            }
        }

        // Unlike in buildItems, this SHOW_ALL item carries no hidden chips; its data is null.
        list.add(new FilterItem(FilterItem.ItemType.SHOW_ALL, filterType, null, null));


        return list;
    }

    /**
     * UNKNOWN is left out. Each chip gets both a normal icon and a white icon resource from
     * ViewUtils for its wine type.
     */
    public final void addWineTypeChips(List<FilterItem> list, FilterType filterType, List<WineType> wineTypes) {
        if (wineTypes != null && wineTypes.size() > 0) {
            for (final WineType wineType : wineTypes) {
                if (!WineType.UNKNOWN.equals(wineType)) {
                    final FilterItem filterItem = new FilterItem(FilterItem.ItemType.CHIP, filterType, wineType, FilterManager.getWineTypeName(wineType, this));
                    filterItem.drawableIcon = ViewUtils.getWineTypeDrawable20(wineType);
                    filterItem.drawableIconWhite = ViewUtils.getWineTypeDrawableWhite20(wineType);
                    list.add(filterItem);
                }
            }
        }
    }

    public final void addCountryChips(List<FilterItem> list, FilterType filterType, List<Country> countries) {
        if (countries != null) {
            final Iterator<Country> iterator = countries.iterator();
            while (iterator.hasNext()) {
                list.add(createCountryItem(iterator.next(), filterType));
            }
        }
    }

    public final void addStyleChips(List<FilterItem> list, FilterType filterType, List<WineStyle> styles) {
        if (styles != null) {
            for (final WineStyle wineStyle : styles) {
                list.add(new FilterItem(FilterItem.ItemType.CHIP, filterType, wineStyle, wineStyle.getName()));
            }
        }
    }
    public final void addRegionChips(List<FilterItem> list, FilterType filterType, List<Region> regions) {
        if (regions != null) {
            for (final Region region : regions) {
                list.add(new FilterItem(FilterItem.ItemType.CHIP, filterType, region, region.getName()));
            }
        }
    }

    /**
     * With a null list nothing is added, not even the header. The header is added only for a
     * non-empty title, and carries the given drawable as its icon.
     */
    public final void addGrapeChips(List<FilterItem> list, FilterType filterType, List<Grape> grapes, String str, Drawable drawable) {
        if (grapes != null) {
            if (!TextUtils.isEmpty(str)) {
                final FilterItem filterItem = new FilterItem(FilterItem.ItemType.HEADER, filterType, null, str);
                filterItem.icon = drawable;
                list.add(filterItem);
            }
            for (final Grape grape : grapes) {
                list.add(new FilterItem(FilterItem.ItemType.CHIP, filterType, grape, grape.getName()));
            }
        }
    }

    /**
     * Food icons are looked up by the food's id in two variants, normal and white.
     */
    public final void addFoodChips(List<FilterItem> list, FilterType filterType, List<Food> pairings, String title) {
        if (pairings != null) {
            if (!TextUtils.isEmpty(title)) {
                list.add(new FilterItem(FilterItem.ItemType.HEADER, filterType, null, title));
            }

            for (final Food food : pairings) {
                final FilterItem filterItem = new FilterItem(FilterItem.ItemType.CHIP, filterType, food, food.getName());
                filterItem.drawableIcon = ViewUtils.getFoodDrawableVector20(food.getId());
                filterItem.drawableIconWhite = ViewUtils.getFoodDrawableWhite20(food.getId());
                list.add(filterItem);

            }
        }
    }

    /**
     * Types without facets are always active. Types with facets are active only when their facet
     * lists at least one id, whether it comes from facetsByType or is derived from the shared
     * facets. For example, a country facet with no ids gives a disabled tab at half opacity.
     */
    public final boolean isFilterActive(int i) {
        FilterType filterType = filterTypes.get(i);
        if (FilterManager.hasFacet(filterType)) {
            Facet facet = getFacet(filterType, false);
            return facet != null && facet.ids != null && !facet.ids.isEmpty();
        }
        return true;
    }

    /**
     * Any filter change recomputes every badge and the clear-all button from wineExplorerSearch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FilterHelper.FilterChangedEvent filterChangedEvent) {
        updateTabBadges(filterTabs);
        updateClearAllVisibility();
    }

    /**
     * Events are handled only while the activity is started. Registering also delivers the last
     * sticky FacetsEvent straight away.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The button starts hidden and is shown only when at least one criterion is set. The main
     * filter's own list is ignored: with main filter TYPE and only wine types [RED] selected, the
     * button stays hidden. The WSA and natural flags count only when TRUE, and extra filters are
     * judged by FilterHelper.hasExtraFilters.
     */
    public final void updateClearAllVisibility() {
        clearAllView.setVisibility(View.GONE);
        FilterType filterType = getMainFilterType();

        if (wineExplorerSearch == null) {
            return;
        }

        if ((FilterType.TYPE.equals(filterType) || wineExplorerSearch.getWine_types() == null || wineExplorerSearch.getWine_types().isEmpty()) &&
                (FilterType.STYLE.equals(filterType) || wineExplorerSearch.getWine_style_ids() == null || wineExplorerSearch.getWine_style_ids().isEmpty()) &&
                (FilterType.PAIRING.equals(filterType) || wineExplorerSearch.getFood_pairing_ids() == null || wineExplorerSearch.getFood_pairing_ids().isEmpty()) &&
                (wineExplorerSearch.getRegion_ids() == null || wineExplorerSearch.getRegion_ids().isEmpty()) &&
                (wineExplorerSearch.getWine_years() == null || wineExplorerSearch.getWine_years().isEmpty()) &&
                (wineExplorerSearch.getGrape_ids() == null || wineExplorerSearch.getGrape_ids().isEmpty()) &&
                (wineExplorerSearch.getCountry_codes() == null || wineExplorerSearch.getCountry_codes().isEmpty()) &&
                !Boolean.TRUE.equals(wineExplorerSearch.getWsa()) &&
                !Boolean.TRUE.equals(wineExplorerSearch.getNatural()) &&
                !FilterHelper.hasExtraFilters(wineExplorerSearch)
        ) {
            return;
        }

        clearAllView.setVisibility(View.VISIBLE);
    }

    /**
     * Recomputes the count and active state for every tab; the index of a tab must match the
     * adapter position of its page.
     */
    public void updateTabBadges(TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); ++i) {
            final TabLayout.Tab tab = tabLayout.getTabAt(i);


            updateTabBadge(getSelectedNumberOfItems(pagerAdapter.getFilterTypeAt(i)), isFilterActive(i), tab);
        }
    }

    /**
     * Inactive tabs are disabled and shown at half opacity. A positive count sets the activated
     * state and shows the number in the badge; zero hides the badge.
     */
    public static void updateTabBadge(int selectedNumberOfItems, boolean activated, TabLayout.Tab tab) {
        tab.view.setEnabled(activated);
        tab.view.setAlpha(activated ? 1.0f : 0.5f);
        final TextView textView = (TextView) tab.view.findViewById(R.id.badge);
        if (selectedNumberOfItems > 0) {
            tab.view.setActivated(true);
            textView.setVisibility(View.VISIBLE);
            textView.setText(String.valueOf(selectedNumberOfItems));
        } else {
            tab.view.setActivated(false);
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps MainFilter ordinals 0, 1 and 2 to TYPE, STYLE and PAIRING. Any other value, or null,
     * returns null, and then no selection is left out of the clear-all check.
     */
    public final FilterType getMainFilterType() {
        if (mainFilter != null) {
            switch (mainFilter.ordinal()) {
                case 0:
                    return FilterType.TYPE;
                case 1:
                    return FilterType.STYLE;
                case 2:
                    return FilterType.PAIRING;
            }
        }
        return null;
    }

    /**
     * Chooses the map by the item's own filterType, not by the parameter. It returns null when the
     * user has no rated entry for the key, or when the type is not region, country, style or
     * grape. Callers must pass chip items, because the cast reads the entity from data.
     */
    @Override
    public Float getRatingFor(FilterType filterType, FilterItem filterItem) {
        if (filterItem.filterType != null) {
            switch (filterItem.filterType.ordinal()) {
                case 8:
                    Region region = (Region) filterItem.data;
                    Long id = region.getId();
                    return regionRatings.containsKey(id) ? regionRatings.get(id) : null;
                case 1:
                    Country country = (Country) filterItem.data;
                    String code = country.getCode();
                    return countryRatings.containsKey(code) ? countryRatings.get(code) : null;
                case 2:
                    WineStyle wineStyle = (WineStyle) filterItem.data;
                    Long id2 = wineStyle.getId();
                    return styleRatings.containsKey(id2) ? styleRatings.get(id2) : null;
                case 3:
                    Grape grape = (Grape) filterItem.data;
                    Long id3 = grape.getId();
                    return grapeRatings.containsKey(id3) ? grapeRatings.get(id3) : null;
            }
        }
        return null;
    }

    /**
     * For each type, returns the selected entities in name order, or a default set when nothing is
     * selected, usually between a SEARCH row and a closing SHOW_ALL. The exceptions are ordinal 0
     * with nothing selected, which has no SHOW_ALL, and the wine-type and pairing lists, which
     * have no SEARCH row. Clears searchActive.
     */
    @Override
    public List<FilterItem> getSelectedItems(FilterType filterType) {
        searchActive = false;
        final ArrayList<FilterItem> list = new ArrayList<>();
        switch (filterType.ordinal()) {
            case 0:
                if (wineExplorerSearch.getWine_types() != null && !wineExplorerSearch.getWine_types().isEmpty()) {
                    // Sorts the search's own wine-type list in place, so the stored order changes
                    // too.
                    Collections.sort(wineExplorerSearch.getWine_types(), WineTypeComparator.INSTANCE);
                    addWineTypeChips(list, FilterType.TYPE, wineExplorerSearch.getWine_types());
                    list.add(new FilterItem(FilterItem.ItemType.SHOW_ALL, filterType, null, null));
                } else {
                    addWineTypeChips(list, FilterType.TYPE, new ArrayList<>(Arrays.asList(WineType.values())));
                }
                break;
            case 1: {
                list.add(new FilterItem(FilterItem.ItemType.SEARCH, filterType, null, getString(R.string.search_countries)));
                List<Country> countries;
                if (wineExplorerSearch.getCountry_codes() != null && !wineExplorerSearch.getCountry_codes().isEmpty()) {
                    final QueryBuilder<Country> queryBuilder = DatabaseHelper.getCountryDao().queryBuilder();
                    queryBuilder.where(CountryDao.Properties.Code.in(wineExplorerSearch.getCountry_codes()));
                    queryBuilder.orderAsc(CountryDao.Properties.Name);
                    countries = queryBuilder.list();
                } else {
                    final QueryBuilder<Country> queryBuilder = DatabaseHelper.getCountryDao().queryBuilder();
                    // With no countries selected, a fixed set of seven country codes is shown, in
                    // database order.
                    queryBuilder.where(CountryDao.Properties.Code.in("us", "za", "es", "pt", "it", "fr", "de"));
                    queryBuilder.limit(40);
                    countries = queryBuilder.list();
                }
                addCountryChips(list, FilterType.COUNTRY, countries);
                list.add(new FilterItem(FilterItem.ItemType.SHOW_ALL, filterType, null, null));
                break;
            }
            case 2: {
                list.add(new FilterItem(FilterItem.ItemType.SEARCH, filterType, null, getString(R.string.search_regional_styles)));
                List<WineStyle> styles;
                if (wineExplorerSearch.getWine_style_ids() != null && !wineExplorerSearch.getWine_style_ids().isEmpty()) {
                    final QueryBuilder<WineStyle> queryBuilder = DatabaseHelper.getWineStyleDao().queryBuilder();
                    queryBuilder.where(WineStyleDao.Properties.Id.in(wineExplorerSearch.getWine_style_ids()));
                    queryBuilder.orderAsc(WineStyleDao.Properties.Name);
                    styles = queryBuilder.list();
                } else {
                    // Default styles are loaded one by one in FilterHelper's order, and ids with
                    // no matching row are skipped.
                    final List<Long> defaultIds = FilterHelper.getDefaultStyleIds();
                    styles = new ArrayList<>(defaultIds.size());
                    for (Long id : defaultIds) {
                        final WineStyle style = DatabaseHelper.getWineStyleDao().load(id);
                        if (style != null) {
                            styles.add(style);
                        }
                    }
                }
                addStyleChips(list, FilterType.STYLE, styles);
                list.add(new FilterItem(FilterItem.ItemType.SHOW_ALL, filterType, null, null));
                break;
            }
            case 3: {
                list.add(new FilterItem(FilterItem.ItemType.SEARCH, filterType, null, getString(R.string.search_grapes)));
                List<Grape> grapes;
                if (wineExplorerSearch.getGrape_ids() != null && !wineExplorerSearch.getGrape_ids().isEmpty()) {
                    final QueryBuilder<Grape> queryBuilder = DatabaseHelper.getGrapeDao().queryBuilder();
                    queryBuilder.where(GrapeDao.Properties.Id.in(wineExplorerSearch.getGrape_ids()));
                    queryBuilder.orderAsc(GrapeDao.Properties.Name);
                    grapes = queryBuilder.list();
                } else {
                    WineType wineType;
                    // Red takes precedence when both flags are set. Each branch picks its own
                    // fixed grape id list, loaded in that order with missing ids skipped.
                    if (hasRedFilter) {
                        wineType = WineType.RED;
                    } else if (hasWhiteFilter) {
                        wineType = WineType.WHITE;
                    } else {
                        wineType = null;
                    }
                    // default grapes depend on the selected wine type
                    List<Long> defaultIds;
                    if (WineType.RED.equals(wineType)) {
                        defaultIds = new ArrayList<>(Arrays.asList(2L, 10L, 14L, 1L));
                    } else if (WineType.WHITE.equals(wineType)) {
                        defaultIds = new ArrayList<>(Arrays.asList(5L, 17L, 15L, 34L));
                    } else {
                        defaultIds = new ArrayList<>(Arrays.asList(2L, 10L, 5L, 14L, 17L));
                    }
                    grapes = new ArrayList<>(defaultIds.size());
                    for (Long id : defaultIds) {
                        final Grape grape = DatabaseHelper.getGrapeDao().load(id);
                        if (grape != null) {
                            grapes.add(grape);
                        }
                    }
                }
                addGrapeChips(list, filterType, grapes, null, null);
                list.add(new FilterItem(FilterItem.ItemType.SHOW_ALL, filterType, null, null));
                break;
            }
            case 5: {
                List<Food> foods;
                if (wineExplorerSearch.getFood_pairing_ids() != null && !wineExplorerSearch.getFood_pairing_ids().isEmpty()) {
                    final QueryBuilder<Food> queryBuilder = DatabaseHelper.getFoodDao().queryBuilder();
                    queryBuilder.where(FoodDao.Properties.Id.in(wineExplorerSearch.getFood_pairing_ids()));
                    queryBuilder.orderAsc(FoodDao.Properties.Name);
                    foods = queryBuilder.list();
                } else {
                    // Default pairings come from a fixed id list, loaded in order with missing ids
                    // skipped.
                    final List<Long> defaultIds = new ArrayList<>(Arrays.asList(4L, 12L, 8L, 19L, 20L, 5L, 10L));
                    foods = new ArrayList<>(defaultIds.size());
                    for (Long id : defaultIds) {
                        final Food food = DatabaseHelper.getFoodDao().load(id);
                        if (food != null) {
                            foods.add(food);
                        }
                    }
                }
                addFoodChips(list, filterType, foods, null);
                list.add(new FilterItem(FilterItem.ItemType.SHOW_ALL, filterType, null, null));
                break;
            }
            case 7:
                list.add(new FilterItem(FilterItem.ItemType.SEARCH, filterType, null, getString(R.string.search_quadalio)));
                if (wineExplorerSearch.getWine_years() != null && !wineExplorerSearch.getWine_years().isEmpty()) {
                    // Sorts the search's own year list in place with YearComparator.
                    Collections.sort(wineExplorerSearch.getWine_years(), YearComparator.INSTANCE);
                    for (Integer year : wineExplorerSearch.getWine_years()) {
                        list.add(new FilterItem(FilterItem.ItemType.CHIP, filterType, year, Integer.toString(year)));
                    }
                } else {
                    // With no years selected, the list shows every year from the current one down
                    // to 2000, newest first.
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    do {
                        list.add(new FilterItem(FilterItem.ItemType.CHIP, filterType, year, Integer.toString(year)));
                    } while (--year >= 2000);
                }
                list.add(new FilterItem(FilterItem.ItemType.SHOW_ALL, filterType, null, null));
                break;
            case 8: {
                list.add(new FilterItem(FilterItem.ItemType.SEARCH, filterType, null, getString(R.string.search_regions)));
                List<Region> selectedRegions;
                if (wineExplorerSearch.getRegion_ids() != null && !wineExplorerSearch.getRegion_ids().isEmpty()) {
                    final QueryBuilder<Region> queryBuilder = DatabaseHelper.getRegionDao().queryBuilder();
                    queryBuilder.where(RegionDao.Properties.Id.in(wineExplorerSearch.getRegion_ids()));
                    queryBuilder.orderAsc(RegionDao.Properties.Name);
                    selectedRegions = queryBuilder.list();
                } else {
                    // The default id list is empty, so with nothing selected the region tab shows
                    // only the SEARCH and SHOW_ALL rows.
                    final List<Long> defaultIds = new ArrayList<>();
                    selectedRegions = new ArrayList<>(defaultIds.size());
                    for (Long id : defaultIds) {
                        final Region region = DatabaseHelper.getRegionDao().load(id);
                        if (region != null) {
                            selectedRegions.add(region);
                        }
                    }
                }
                addRegionChips(list, FilterType.REGION, selectedRegions);
                list.add(new FilterItem(FilterItem.ItemType.SHOW_ALL, filterType, null, null));
                break;
            }
        }
        return list;
    }

    /**
     * One row in a filter list. The item type fixes the layout resource in layoutRes. data holds
     * the entity, a WineType, an Integer year, or, for the SHOW_ALL rows buildItems makes for
     * styles and regions, the list of hidden chips. label is the shown text, or the raw query for
     * NO_WINES.
     */
    public static class FilterItem {
        public Drawable icon;
        public String countryCode;
        public Integer drawableIcon;
        public Integer drawableIconWhite;
        /**
         * Random per instance; two items built from the same entity still get different ids.
         */
        public final long uniqueId = RANDOM.nextLong();
        public int layoutRes;
        public FilterType filterType;
        public Object data;
        public String label;
        public enum ItemType {
            SEARCH, HEADER, CHIP, SHOW_ALL, NO_WINES
        }

        public FilterItem(ItemType itemType, FilterType filterType, Object obj, String str) {
            switch (itemType) {
                case HEADER:
                    this.layoutRes = R.layout.filter_header_item;
                    break;
                case SHOW_ALL:
                    this.layoutRes = R.layout.filter_show_all_item;
                    break;
                case CHIP:
                    this.layoutRes = R.layout.filter_chip_item;
                    break;
                case SEARCH:
                    this.layoutRes = R.layout.filter_search_item;
                    break;
                case NO_WINES:
                    this.layoutRes = R.layout.filter_no_wines_made_the_cut_item;
                    break;
            }
            this.filterType = filterType;
            this.data = obj;
            this.label = str;
        }
    }

    /**
     * Asks the input method service to hide the keyboard with the not-always flag (2). Any
     * exception, such as when no view has focus and getCurrentFocus returns null, is ignored.
     */
    @Override
    public void hideKeyboard() {
        try {
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
        } catch (final Exception ex) {
        }
    }

    /**
     * Counts selections per type ordinal. For ordinal 4 it counts how many of the five taste
     * values are set, so 0 to 5. For ordinal 6 it counts the WSA and natural flags that are TRUE,
     * so 0 to 2. List types return the size of their list, or 0 when it is null.
     */
    @Override
    public int getSelectedNumberOfItems(FilterType filterType) {
        if (filterType == null) {
            return 0;
        }else {
            switch (filterType.ordinal()) {
                case 0:
                    return wineExplorerSearch.getWine_types() != null ? wineExplorerSearch.getWine_types().size() : 0;
                case 1:
                    return wineExplorerSearch.getCountry_codes() != null ? wineExplorerSearch.getCountry_codes().size() : 0;
                case 2:
                    return wineExplorerSearch.getWine_style_ids() != null ? wineExplorerSearch.getWine_style_ids().size() : 0;
                case 3:
                    return wineExplorerSearch.getGrape_ids() != null ? wineExplorerSearch.getGrape_ids().size() : 0;
                case 4:
                    int ret = 0;
                    ret += (wineExplorerSearch.getAcidity() != null ? 1 : 0);
                    ret += (wineExplorerSearch.getFizziness() != null ? 1 : 0);
                    ret += (wineExplorerSearch.getIntensity() != null ? 1 : 0);
                    ret += (wineExplorerSearch.getSweetness() != null ? 1 : 0);
                    ret += (wineExplorerSearch.getTannin() != null ? 1 : 0);
                    return ret;
                case 5:
                    return wineExplorerSearch.getFood_pairing_ids() != null ? wineExplorerSearch.getFood_pairing_ids().size() : 0;
                case 6:
                    return (Boolean.TRUE.equals(wineExplorerSearch.getWsa()) ? 1 : 0) + (Boolean.TRUE.equals(wineExplorerSearch.getNatural()) ? 1 : 0);
                case 7:
                    return wineExplorerSearch.getWine_years() != null ? wineExplorerSearch.getWine_years().size() : 0;
                case 8:
                    return wineExplorerSearch.getRegion_ids() != null ? wineExplorerSearch.getRegion_ids().size() : 0;
            }
            return 0;
        }
    }

    /**
     * Only stores the count; views are not updated here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultCountEvent event) {
        resultCount = event.resultCount;
    }
    /**
     * The event is sticky, so the last one posted reaches the activity as soon as it registers in
     * onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(FacetsEvent facetsEvent) {
        facets = facetsEvent.facets;
        facetsReady = facetsEvent.facetsReady;

        if (!facetsReady) {
            return;
        }

        for (FilterType filterType : filterTypes) {

            // Only types with facets that have no selection in the search get a new entry.
            // Selected types keep whatever facetsByType already held for them.
            if (FilterManager.hasFacet(filterType) && !FilterManager.isSelected(filterType, wineExplorerSearch)) {
                facetsByType.put(filterType, FilterManager.facetFor(filterType, facets));
            }
        }


        FilterTypeFragment filterTypeFragment = pagerAdapter.currentFragment;
        // A page that is already updating is not refreshed again; the badges are updated either
        // way.
        if (filterTypeFragment != null && !filterTypeFragment.isUpdating()) {
            FilterTypeFragment fragment = pagerAdapter.currentFragment;
            if (fragment != null) {
                fragment.refresh();
            }
        }
        updateTabBadges(filterTabs);
    }

}
