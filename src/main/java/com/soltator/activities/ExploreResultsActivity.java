/*
 * Builds an explore search from the launching intent, runs it page by page on background threads
 * and lists the vintages found with their prices. The intent is the state the parts share:
 * readSearch and a filter change both write the search back into its extras ("we_search" plus
 * whatever FilterHelper.putSearchExtras adds), and openFilters copies those extras to the filter
 * screen. onCreate stores any handed-over search as a recent one, reads a link if there is one,
 * then starts page 0. A filter change arrives over the EventBus on the main thread and restarts
 * paging from page 0; the bus registration lasts from onCreate to onDestroy.
 */
package com.soltator.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.handlers.ExploreResultsSearchTask;
import app.quadalio.common.WineDetailsLauncher;
import app.database.DatabaseHelper;
import app.quadalio.helpers.FilterManager;
import app.quadalio.tasks.events.SearchStartedEvent;
import app.quadalio.requests.ExploreRequest;
import app.quadalio.util.FilterHelper;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.Facets;
import com.soltator.views.PagingScrollHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import soltator.web.app.R;

/** The wines an explore search finds (the filters are its intent's extras, or its link's), 20 a page, with their prices; a wine opens its page. */
public class ExploreResultsActivity extends AppCompatActivity implements PagingScrollHelper.Callbacks {
    public static final String TAG = ExploreResultsActivity.class.getSimpleName();

    /** The price bounds of the search and the promotion it is limited to. */
    public static class PromoFilter {
        public Float minPrice;
        public Float maxPrice;
        public String selection;

        public String getSelection() {
            return selection;
        }
    }

    /** The line above the results telling how many wines were found. */
    public static class ResultsHeader {
        public final TextView view;

        public ResultsHeader(TextView view) {
            this.view = view;
        }

        /**
         * The text change is posted to the view's queue, so this may be called from a background
         * thread; count picks both the plural form and the number shown, so 1 gives the singular
         * form with 1.
         */
        public void setDto(int count) {
            view.post(() -> view.setText(view.getResources().getQuantityString(R.plurals.explore_result_count, count, count)));
        }
    }

    public View contentView;
    public Long merchantId;
    /**
     * Handed to the filter screen as ARG_RESULT_COUNT by openFilters.
     */
    public int resultCount;
    public boolean xdoOnly;
    /**
     * Handed to the filter screen as ARG_EXPLORE_REQUEST_MODEL by openFilters, with whatever value
     * it holds at that moment (null until something assigns it).
     */
    public ExploreRequest exploreRequest;
    public Facets facets;
    public final PromoFilter promoOffer = new PromoFilter();
    public ResultsHeader resultsHeader;
    public String searchOption;
    public String storefront;
    public TextView priceRangeView;
    public TextView mixedCaseView;
    public RecyclerView recyclerView;
    public final ResultsAdapter adapter = new ResultsAdapter();
    public PagingScrollHelper pagingHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_results);
        contentView = findViewById(android.R.id.content);
        Intent intent = getIntent();
        // merchantId stays null unless the extra is present, so an absent merchant is told apart
        // from an id of 0.
        if (intent.hasExtra("merchant_id")) {
            merchantId = intent.getLongExtra("merchant_id", 0L);
        }
        xdoOnly = intent.getBooleanExtra("xdo_only", false);
        searchOption = intent.getStringExtra("search_option");
        storefront = intent.getStringExtra("storefront");
        promoOffer.selection = intent.getStringExtra("promo");
        resultsHeader = new ResultsHeader(findViewById(R.id.explore_result_count));
        priceRangeView = findViewById(R.id.explore_price_range);
        mixedCaseView = findViewById(R.id.explore_mixed_case);
        findViewById(R.id.explore_filters).setOnClickListener(v -> openFilters());
        recyclerView = findViewById(R.id.explore_results);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The helper asks for further pages through loadNextPage, which this activity implements
        // as PagingScrollHelper.Callbacks.
        pagingHelper = new PagingScrollHelper(this, savedInstanceState);
        recyclerView.addOnScrollListener(pagingHelper);
        // The registration lasts until onDestroy, so filter changes made on FilterSelectActivity
        // reach this screen while it sits behind that screen.
        EventBus.getDefault().register(this);
        // This runs before readSearch, so only a search handed over as the "we_search" extra is
        // saved as a recent one; a search built from a link is not saved here.
        saveSearch((WineExplorerSearch) intent.getSerializableExtra("we_search"));
        if (intent.getData() != null) {
            readSearch(intent.getData());
        }
        loadNextPage(0);
    }

    /** The search a link names (a chapter's "see all": explore?grape_ids[]=2), put where the search reads it. */
    public void readSearch(Uri link) {
        WineExplorerSearch search = new WineExplorerSearch();
        // Each pair splits at its first '=': the name is what comes before it and the value what
        // comes after, and both are URL-decoded, so "grape_ids%5B%5D=2" gives name "grape_ids[]"
        // and value "2". A pair without '=' gives an empty value.
        for (String pair : FilterHelper.normalizeQuery(link.toString()).split("&")) {
            String value = Uri.decode(pair.replaceFirst("^[^=]*=?", ""));
            switch (Uri.decode(pair.replaceFirst("=.*", ""))) {
                // Repeated list names add up: "grape_ids[]=2&grape_ids[]=5" gives [2, 5]. For the
                // single-valued names (rating and prices), the last pair wins. Id, rating and
                // price values must parse as numbers, or the parse throws.
                case "wine_style_ids[]": search.wine_style_ids = add(search.wine_style_ids, Long.valueOf(value)); break;
                case "region_ids[]": search.region_ids = add(search.region_ids, Long.valueOf(value)); break;
                case "grape_ids[]": search.grape_ids = add(search.grape_ids, Long.valueOf(value)); break;
                case "food_ids[]": search.food_pairing_ids = add(search.food_pairing_ids, Long.valueOf(value)); break;
                case "country_codes[]": search.country_codes = add(search.country_codes, value); break;
                // The value is used as a position in WineType.values(), so it must lie between 0
                // and that array's length minus one.
                case "wine_type_ids[]": search.wine_types = add(search.wine_types, WineType.values()[Integer.parseInt(value)]); break;
                case "min_rating": search.average_rating = Float.valueOf(value); break;
                case "price_range_min": search.price_range_minimum = Float.valueOf(value); break;
                case "price_range_max": search.price_range_maximum = Float.valueOf(value); break;
                default: // not a filter of this screen
            }
        }
        // These are the same two writes a filter change makes, so both paths leave the intent in
        // the same form.
        FilterHelper.putSearchExtras(getIntent(), search);
        getIntent().putExtra("we_search", search);
    }

    /**
     * Creates the list on first use, so a filter field stays null when the link never names it;
     * the caller assigns the returned list back.
     */
    private static <T> ArrayList<T> add(ArrayList<T> list, T value) {
        ArrayList<T> values = list == null ? new ArrayList<>() : list;
        values.add(value);
        return values;
    }

    /** Keeps the search as the newest of the recent searches. */
    public void saveSearch(WineExplorerSearch search) {
        if (search == null) {
            return;
        }
        // With its id cleared, the search is stored as a new row instead of overwriting the one it
        // was loaded from. Its created_at in milliseconds makes it the newest.
        search.id = null;
        search.created_at = System.currentTimeMillis();
        // A currency the search already has is kept; only a missing one is replaced by the
        // default.
        if (search.currency == null) {
            search.currency = FilterManager.getDefaultCurrency();
        }
        DatabaseHelper.getWineExplorerSearchDao().insertOrReplace(search);
        // Posted only after the row has been written.
        EventBus.getDefault().post(new SearchStartedEvent());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Searches one page (0: the first) in the background. */
    @Override
    public void loadNextPage(long page) {
        // Runs on a new plain thread, so any on-screen change the task makes has to reach the main
        // thread, as ResultsHeader.setDto does.
        new Thread(new ExploreResultsSearchTask(this, page)).start();
    }

    /** The filter screen changed the search: search again with it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FilterHelper.FilterChangedEvent event) {
        // The new search replaces the intent's extras first, so the page-0 search and a later
        // openFilters both see it.
        FilterHelper.putSearchExtras(getIntent(), event.search);
        getIntent().putExtra("we_search", event.search);
        pagingHelper.reset();
        loadNextPage(0);
    }

    public void openFilters() {
        Intent intent = new Intent(this, FilterSelectActivity.class);
        // Copying all of this screen's extras, the current filters included, makes the filter
        // screen open on the same search.
        intent.putExtras(getIntent());
        intent.putExtra("ARG_EXPLORE_REQUEST_MODEL", exploreRequest);
        intent.putExtra("ARG_RESULT_COUNT", resultCount);
        startActivity(intent);
    }

    /** The wines found, each with its name and price. */
    public class ResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<Vintage> vintages = new ArrayList<>();
        /**
         * Keyed by vintage id; a vintage without an entry shows an empty price.
         */
        public LongSparseArray<PriceAvailabilityResponse.Price> prices = new LongSparseArray<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_explore_result, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Vintage vintage = vintages.get(position);
            ((TextView) holder.itemView.findViewById(R.id.explore_result_name)).setText(vintage.getName());
            // A missing currency prints as an empty string next to the amount.
            PriceAvailabilityResponse.Price price = prices.get(vintage.getId());
            ((TextView) holder.itemView.findViewById(R.id.explore_result_price)).setText(price == null ? ""
                    : getString(R.string.explore_result_price, price.amount, price.currency == null ? "" : price.currency));
            // The listener is set on every bind because row views are reused for other positions.
            holder.itemView.setOnClickListener(v -> new WineDetailsLauncher(ExploreResultsActivity.this, vintage.getId(), null).launch());
        }

        @Override
        public int getItemCount() {
            return vintages.size();
        }
    }
}
