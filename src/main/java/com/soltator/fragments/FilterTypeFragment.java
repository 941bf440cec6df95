/*
 * Shows one filter type's options as a vertical list of rows, where each row's layout resource
 * doubles as its view type. The host activity must implement FilterTypeCallback, and the fragment
 * must be created with a "filter_type" argument. refresh picks the rows and installs a new
 * FilterAdapter. Tapping a chip toggles its value in the host's shared WineExplorerSearch, asks
 * the host to reset facets and posts a FilterChangedEvent on the EventBus. A chip whose facet
 * count is zero asks for confirmation before it is added.
 */
package com.soltator.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.filters.FilterType;
import app.quadalio.helpers.FilterManager;
import app.quadalio.util.FilterHelper;
import app.ui.listeners.ClearTextClickListener;
import app.ui.listeners.FilterCancelClickListener;
import app.ui.listeners.FilterOptionClickListener;
import app.ui.listeners.FilterSearchTextWatcher;
import app.ui.listeners.FilterSelectClickListener;

import com.soltator.CoreApplication;
import com.soltator.activities.FilterSelectActivity.FilterItem;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.restmanager.vivinomodels.Facet;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import soltator.web.app.R;

/** One tab of the filter screen: the chips of one filter, which add to or take from the search. */
public class FilterTypeFragment extends Fragment {

    /** What the filter screen gives its tabs. */
    public interface FilterTypeCallback {
        boolean consumePendingRefresh();

        String[] getSearchTerms();

        Facet getFacet(FilterType filterType, boolean getLocalFirst);

        int getResultCount();

        void resetFacetsFor(FilterType filterType);

        List<FilterItem> getDefaultItems(FilterType filterType);

        List<FilterItem> searchItems(FilterType filterType, String normalized);

        boolean isFacetsReady();

        boolean isSearching();

        WineExplorerSearch getWineExplorerSearch();

        boolean isCurrentFragment(FilterTypeFragment fragment);

        void onClick(View view, FilterType filterType);

        void onFacetsLoaded(Facet facet, FilterType filterType);

        void scrollToFirstPage();

        List<FilterItem> buildFacetItems(FilterType filterType, Facet facet);

        void hideKeyboard();

        int getSelectedNumberOfItems(FilterType filterType);

        Float getRatingFor(FilterType filterType, FilterItem filterItem);

        List<FilterItem> getSelectedItems(FilterType filterType);
    }

    /**
     * The hosting activity, cast from the context in onAttach; it is null until the fragment is
     * attached.
     */
    public FilterTypeCallback filterHost;
    public FilterType filterType;
    public RecyclerView recyclerView;
    public boolean pendingRefresh;
    /** Set while a full list ("show all") is shown, which new facets leave alone. */
    public boolean showingSubFilter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the activity does not implement FilterTypeCallback.
        filterHost = (FilterTypeCallback) context;
        // requireArguments throws IllegalStateException when the fragment has no arguments bundle.
        filterType = (FilterType) requireArguments().getSerializable("filter_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // Runs only after recyclerView is assigned, because refresh returns early while it is
        // null.
        refresh();
        return recyclerView;
    }

    /**
     * Reports only showingSubFilter, which every refresh clears.
     */
    public boolean isUpdating() {
        return showingSubFilter;
    }

    /** Shows the selected chips, else those of the facet, else the filter's defaults. */
    public void refresh() {
        // A call before onCreateView (or after the view is gone) does nothing.
        if (recyclerView == null) {
            return;
        }
        // A refresh replaces any full list that was showing.
        showingSubFilter = false;
        Facet facet = filterHost.getFacet(filterType, false);
        // If anything of this type is selected, the facet items are skipped and the selected items
        // fill the list instead. For example, with 2 selected values the tab shows those 2 chips;
        // with none selected and 15 facet items, it shows the 15.
        List<FilterItem> items = filterHost.getSelectedNumberOfItems(filterType) > 0 ? null : filterHost.buildFacetItems(filterType, facet);
        if (items == null || items.isEmpty()) {
            items = filterHost.getSelectedItems(filterType);
        }
        // Each refresh builds a fresh adapter, so rows, facet and bound holders all start over.
        recyclerView.setAdapter(new FilterAdapter(items, facet, filterHost));
    }

    /** The rows of a tab: search field, headers, chips, "show all" and "no wines" rows. */
    public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final FilterTypeFragment fragment = FilterTypeFragment.this;
        public final List<FilterItem> items;
        public final FilterTypeCallback callback;
        public Facet facet;

        public FilterAdapter(List<FilterItem> items, Facet facet, FilterTypeCallback callback) {
            // items must not be null, since the copy constructor throws NullPointerException on
            // null. The copy keeps later edits to the caller's list out of the rows.
            this.items = new ArrayList<>(items);
            this.facet = facet;
            this.callback = callback;
        }

        public class SearchHolder extends RecyclerView.ViewHolder {
            public final EditText searchText;
            public final View clearButton;

            public SearchHolder(View view) {
                super(view);
                searchText = view.findViewById(R.id.filter_search_text);
                clearButton = view.findViewById(R.id.filter_search_clear);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the layout id lets onCreateViewHolder inflate it directly, and rows with
            // the same layout share recycled holders.
            return items.get(position).layoutRes;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int layoutRes) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            // Only the search row needs looked-up child views; every other layout is bound through
            // itemView as a TextView.
            if (layoutRes == R.layout.filter_search_item) {
                return new SearchHolder(view);
            }
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FilterItem item = items.get(position);
            if (holder instanceof SearchHolder) {
                SearchHolder search = (SearchHolder) holder;
                search.searchText.setHint(item.label);
                // The tag marks the EditText as wired, so rebinding the same holder does not stack
                // a second watcher and clear listener.
                if (search.searchText.getTag() == null) {
                    search.searchText.setTag(item);
                    search.searchText.addTextChangedListener(new FilterSearchTextWatcher(this, search, item));
                    search.clearButton.setOnClickListener(new ClearTextClickListener(search));
                }
                // Recomputed on every bind, so the clear button shows only while there is text.
                search.clearButton.setVisibility(TextUtils.isEmpty(search.searchText.getText()) ? View.GONE : View.VISIBLE);
                return;
            }
            TextView text = (TextView) holder.itemView;
            // Holders are recycled across positions, so any old listener is dropped first; only
            // show-all rows get a new one.
            text.setOnClickListener(null);
            if (item.layoutRes == R.layout.filter_show_all_item) {
                text.setOnClickListener(new FilterSelectClickListener(this, position, item));
            } else if (item.layoutRes == R.layout.filter_no_wines_made_the_cut_item) {
                text.setText(getString(R.string.no_wines_made_the_cut, item.label));
            } else if (item.layoutRes == R.layout.filter_header_item) {
                text.setText(item.label);
                text.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
            } else {
                bindChip(text, item);
            }
        }

        private void bindChip(TextView text, FilterItem item) {
            // With no facet the count is null, and the chip shows its bare label.
            Integer count = facet == null ? null : facet.countFor(FilterManager.idOf(item));
            Float rating = callback.getRatingFor(item.filterType, item);
            boolean chosen = isChosen(item);
            text.setText(count == null ? item.label : getString(R.string.filter_chip_count, item.label, count));
            if (rating != null) {
                text.append(getString(R.string.filter_chip_rating, rating));
            }
            text.setActivated(chosen);
            // Activated chips use the white icon variant. A null icon becomes 0, which clears the
            // left drawable.
            Integer icon = chosen ? item.drawableIconWhite : item.drawableIcon;
            text.setCompoundDrawablesWithIntrinsicBounds(icon == null ? 0 : icon, 0, 0, 0);
            text.setOnClickListener(v -> {
                // The position is looked up at click time, not captured at bind. indexOf matches
                // by equals and gives -1 if the item is gone.
                int position = items.indexOf(item);
                // count was captured at bind, but the chosen state is checked again at click. A
                // chosen zero-count chip can therefore be removed without the dialog. Example:
                // count 0 and not chosen shows the dialog; count 0 and chosen deselects at once.
                if (count != null && count == 0 && !isChosen(item)) {
                    // no wine of the current results has it: ask first
                    new AlertDialog.Builder(v.getContext()).setMessage(R.string.filter_zero_results)
                            .setPositiveButton(R.string.filter_continue, new FilterOptionClickListener(this, position, item))
                            .setNegativeButton(R.string.filter_cancel, new FilterCancelClickListener(this, item)).show();
                } else {
                    selectItem(position, item, item.filterType);
                }
            });
        }

        public boolean isChosen(FilterItem item) {
            // A null selection counts as nothing chosen. Matching is by the item's value, not by
            // the FilterItem itself.
            List<?> selection = FilterManager.selection(item.filterType, callback.getWineExplorerSearch());
            return selection != null && selection.contains(FilterManager.valueOf(item));
        }

        /** Adds the chip's value to the search (or takes it out) and tells the screen. */
        public void selectItem(int position, FilterItem item, FilterType filterType) {
            WineExplorerSearch search = callback.getWineExplorerSearch();
            // The toggle uses item.filterType, while the facet reset and the event use the
            // filterType argument; callers may pass different types.
            FilterManager.toggle(item.filterType, search, FilterManager.valueOf(item));
            callback.resetFacetsFor(filterType);
            // Only this row is rebound; the other chips keep their counts until updateFacet.
            notifyItemChanged(position);
            // Posted after the search is changed, so subscribers receive the updated state.
            EventBus.getDefault().post(new FilterHelper.FilterChangedEvent(filterType, search));
            CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.EXPLORER_SEARCH_RESULTS_BUTTON_FILTER,
                    "Filter", filterType.name, "Value", item.label);
        }

        /**
         * Swaps the facet and rebinds every row so counts and ratings refresh; the row list itself
         * stays the same.
         */
        public void updateFacet(Facet facet) {
            this.facet = facet;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
