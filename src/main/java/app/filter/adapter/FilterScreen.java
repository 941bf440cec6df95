package app.filter.adapter;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.auth.SearchCategory;
import app.account.auth.SortOrder;
import app.account.auth.WineFilter;
import app.checkout.util.CheckoutUtils;
import app.core.model.FilterItem;
import app.quadalio.WineListSearchHelper;
import app.recycler.composite.RenderAdapter;
import app.recycler.merge.MergedAdapter;

import com.soltator.activities.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import soltator.web.app.R;

/**
 * The filter and sort screen of a wine list: its sort orders, then a section per kind of filter
 * with the values the list's wines have, each collapsed one followed by its "show all" row. One filter
 * holds at a time. Its result holds the sort (EXTRA_SORT) and the filter (EXTRA_CATEGORY and
 * EXTRA_KEY, none when the category is null), which the list then shows.
 */
public class FilterScreen extends BaseActivity implements FilterAdapter.FilterSelectionListener, ShowAllFilterAdapter.FilterHost {
    public static final String EXTRA_LIST_TYPE = "list_type";
    public static final String EXTRA_LIST_NAME = "list_name";
    public static final String EXTRA_SORT = "sort";
    public static final String EXTRA_CATEGORY = "category";
    public static final String EXTRA_KEY = "filter_key";

    /** The sections that show their first rows until their "show all" row is tapped. */
    public enum FilterType {
        SORT, WINE_TYPE_FILTER, COUNTRIES_FILTER, GRAPE_FILTER, FOOD_FILTER, PLACES_FILTER, REGIONAL_FILTER, EXPERT_FILTER
    }

    /** Every filter value the screen shows. */
    public final List<FilterItem> cachedItems = new ArrayList<>();
    public SortOptionsAdapter sortAdapter;
    public WineStyleFilterAdapter wineTypeAdapter;
    public CountryFilterAdapter countryAdapter;
    public GrapeFilterAdapter grapeAdapter;
    public FoodFilterAdapter foodAdapter;
    public PlaceFilterAdapter placeAdapter;
    /** This screen has no region section. */
    public FilterAdapter regionAdapter;
    public ExpertFilterAdapter expertAdapter;
    public ShowAllFilterAdapter showAllAdapter;
    public List<FilterAdapter> sections;
    public SearchCategory category;
    public String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_screen);
        Intent intent = getIntent();
        String listName = intent.getStringExtra(EXTRA_LIST_NAME);
        category = (SearchCategory) intent.getSerializableExtra(EXTRA_CATEGORY);
        key = intent.getStringExtra(EXTRA_KEY);

        FilterListAdapter adapter = new FilterListAdapter();
        SortFilterAdapter sortTitle = new SortFilterAdapter(adapter);
        sortTitle.titles.add(R.string.wine_list_sort_by);
        sortAdapter = new SortOptionsAdapter(adapter, this, (SortOrder) intent.getSerializableExtra(EXTRA_SORT));
        wineTypeAdapter = new WineStyleFilterAdapter(adapter, this, listName);
        countryAdapter = new CountryFilterAdapter(adapter, this, listName);
        grapeAdapter = new GrapeFilterAdapter(adapter, this, listName);
        foodAdapter = new FoodFilterAdapter(adapter, this, listName);
        placeAdapter = new PlaceFilterAdapter(adapter, this, listName);
        expertAdapter = new ExpertFilterAdapter(adapter, this, listName);
        EmptyFilterAdapter emptyAdapter = new EmptyFilterAdapter(adapter);
        showAllAdapter = new ShowAllFilterAdapter(adapter, this);
        sections = Arrays.asList(wineTypeAdapter, countryAdapter, grapeAdapter, foodAdapter, placeAdapter, expertAdapter);
        adapter.adapters.add(sortTitle);
        adapter.adapters.add(sortAdapter);
        adapter.adapters.addAll(sections);
        adapter.adapters.add(emptyAdapter);
        adapter.adapters.add(showAllAdapter);
        adapter.types.put(sortAdapter, FilterType.SORT);
        adapter.types.put(wineTypeAdapter, FilterType.WINE_TYPE_FILTER);
        adapter.types.put(countryAdapter, FilterType.COUNTRIES_FILTER);
        adapter.types.put(grapeAdapter, FilterType.GRAPE_FILTER);
        adapter.types.put(foodAdapter, FilterType.FOOD_FILTER);
        adapter.types.put(placeAdapter, FilterType.PLACES_FILTER);
        adapter.types.put(expertAdapter, FilterType.EXPERT_FILTER);

        if (!sortAdapter.showAll) {
            showAllAdapter.filters.add(FilterType.SORT);
        }
        WineListSearchHelper helper = CheckoutUtils.createSearchHelper((WineFilter) intent.getSerializableExtra(EXTRA_LIST_TYPE), this);
        addSection(wineTypeAdapter, FilterType.WINE_TYPE_FILTER, SearchCategory.CATEGORYTYPE_WINES_STYLE, helper.getWineStyles());
        addSection(countryAdapter, FilterType.COUNTRIES_FILTER, SearchCategory.CATEGORYTYPE_COUNTRY, helper.getCountries());
        addSection(grapeAdapter, FilterType.GRAPE_FILTER, SearchCategory.CATEGORYTYPE_GRAPE, helper.getGrapes());
        addSection(foodAdapter, FilterType.FOOD_FILTER, SearchCategory.CATEGORYTYPE_FOOD, helper.getFoods());
        addSection(placeAdapter, FilterType.PLACES_FILTER, SearchCategory.CATEGORYTYPE_PLACE, helper.getPlaces());
        addSection(expertAdapter, FilterType.EXPERT_FILTER, SearchCategory.CATEGORYTYPE_EXPERT_REVIEWS, helper.getExperts());
        if (cachedItems.isEmpty()) {
            emptyAdapter.addTitle(R.string.wine_list_no_filters);
        }

        RecyclerView list = findViewById(R.id.filter_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        publishResult();
    }

    /** Fills a section, checking the value the list is filtered by now. */
    private void addSection(FilterAdapter section, FilterType type, SearchCategory sectionCategory, List<FilterItem> items) {
        section.addItems(items);
        cachedItems.addAll(items);
        if (!section.showAll) {
            showAllAdapter.filters.add(type);
        }
        for (int i = 0; i < items.size(); i++) {
            if (sectionCategory == category && items.get(i).key.equals(key)) {
                section.selectedPosition = i;
            }
        }
    }

    /** A value was chosen (or, with nulls, the chosen one was cleared); the other sections' choices go. */
    public void onFilterSelected(SearchCategory category, FilterItem item) {
        for (FilterAdapter section : sections) {
            if (item != null && section.selectedPosition != null && section.items.get(section.selectedPosition) != item) {
                section.selectedPosition = null;
                section.notifyDataSetChanged();
            }
        }
        this.category = category;
        this.key = item == null ? null : item.key;
        publishResult();
    }

    /** Makes the chosen sort and filter the screen's result. */
    public void publishResult() {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SORT, sortAdapter.selected)
                .putExtra(EXTRA_CATEGORY, category).putExtra(EXTRA_KEY, key));
    }

    /** The screen's rows: the binders in order, each collapsed section followed by its "show all" row. */
    public class FilterListAdapter extends MergedAdapter {
        public final Map<RenderAdapter, FilterType> types = new HashMap<>();

        /** Each row as its binder and its position in the binder. */
        private List<Object[]> rows() {
            List<Object[]> rows = new ArrayList<>();
            for (RenderAdapter binder : adapters) {
                if (binder != showAllAdapter) {
                    for (int i = 0; i < binder.getItemCount(); i++) {
                        rows.add(new Object[]{binder, i});
                    }
                    int showAll = showAllAdapter.filters.indexOf(types.get(binder));
                    if (showAll >= 0) {
                        rows.add(new Object[]{showAllAdapter, showAll});
                    }
                }
            }
            return rows;
        }

        @Override
        public int getItemViewType(int position) {
            return adapters.indexOf(rows().get(position)[0]);
        }

        @Override
        public int toDataPosition(int position) {
            return (int) rows().get(position)[1];
        }

        /** The row's position; past the end for a position the binder does not show. */
        @Override
        public int toGlobalPosition(RenderAdapter binder, int binderPosition) {
            List<Object[]> rows = rows();
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i)[0] == binder && (int) rows.get(i)[1] == binderPosition) {
                    return i;
                }
            }
            return rows.size();
        }
    }
}
