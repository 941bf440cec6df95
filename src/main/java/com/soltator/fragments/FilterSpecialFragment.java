/*
 * Builds the special-filter tab in code: a natural checkbox, a top-list checkbox, and a horizontal
 * row of year chips. The starting state of all three comes from the WineExplorerSearch that the
 * filter host owns, which is reached through searchHost. searchHost is set in onAttach, so
 * onAttach has to run before onCreateView. Checkbox changes go to listeners that are handed this
 * fragment. Picking a year writes wsa_year into that same search object, redraws the chips and
 * posts a FilterChangedEvent of type SPECIAL. refresh does nothing here, so the base class's facet
 * list is never built for this tab.
 */
package com.soltator.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.filters.FilterType;
import app.quadalio.util.FilterHelper;
import app.ui.listeners.FilterItemClickListener;
import app.ui.listeners.NaturalFilterCheckedListener;
import app.ui.listeners.WsaFilterCheckedListener;

import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import soltator.web.app.R;

/** The "special" tab: natural wines, and wines of a top 100 list (of one year or any). */
public class FilterSpecialFragment extends FilterTypeFragment {

    public interface SearchHost {
        WineExplorerSearch getSearch();
    }

    public SearchHost searchHost;
    public RecyclerView wsaYearList;
    public YearAdapter wsaYearAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The lambda reads filterHost, which super.onAttach sets from the context, so the super
        // call must come first. The search is fetched anew on each getSearch call rather than
        // held.
        searchHost = () -> filterHost.getWineExplorerSearch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        WineExplorerSearch search = searchHost.getSearch();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        CheckBox natural = new CheckBox(context);
        natural.setText(R.string.filter_natural);
        // Boolean.TRUE.equals treats an unset (null) natural flag as unchecked without unboxing
        // null.
        natural.setChecked(Boolean.TRUE.equals(search.getNatural()));
        natural.setOnCheckedChangeListener(new NaturalFilterCheckedListener(this));
        CheckBox wsa = new CheckBox(context);
        wsa.setText(R.string.filter_wsa);
        wsa.setChecked(Boolean.TRUE.equals(search.getWsa()));
        wsa.setOnCheckedChangeListener(new WsaFilterCheckedListener(this));
        List<Integer> years = new ArrayList<>();
        // Counts down from last calendar year until ten years are collected. With current year Y
        // the list is Y-1, Y-2 … Y-10, newest first.
        for (int year = Calendar.getInstance().get(Calendar.YEAR) - 1; years.size() < 10; year--) {
            years.add(year);
        }
        wsaYearAdapter = new YearAdapter(years);
        // A null wsa_year is kept as null, which lights the "any year" chip at position 0.
        wsaYearAdapter.selectedYear = search.getWsa_year();
        wsaYearList = new RecyclerView(context);
        wsaYearList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        wsaYearList.setAdapter(wsaYearAdapter);
        // The row's visibility is set here only from the box's initial state.
        wsaYearList.setVisibility(wsa.isChecked() ? View.VISIBLE : View.GONE);
        layout.addView(natural);
        layout.addView(wsa);
        layout.addView(wsaYearList);
        return layout;
    }

    /**
     * This tab has no facet chips to rebuild, so nothing is refreshed.
     */
    @Override
    public void refresh() {
    }

    /** "Any year" and then the years of the list, the selected one marked. */
    public class YearAdapter extends RecyclerView.Adapter<YearViewHolder> {
        /**
         * Holds only the real years; the "any year" chip is not stored here but added as position
         * 0 by the adapter.
         */
        public final List<Integer> years;
        public Integer selectedYear;

        public YearAdapter(List<Integer> years) {
            this.years = years;
        }

        /**
         * Stores the year (null for any year) in both the adapter and the shared search. It then
         * rebinds every chip so only one stays activated, and posts the change after the search
         * has been updated.
         */
        public void setSelectedYear(Integer year) {
            selectedYear = year;
            WineExplorerSearch search = searchHost.getSearch();
            search.setWsa_year(year);
            notifyDataSetChanged();
            EventBus.getDefault().post(new FilterHelper.FilterChangedEvent(FilterType.SPECIAL, search));
        }

        @Override
        public YearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new YearViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_chip_item, parent, false));
        }

        @Override
        public void onBindViewHolder(YearViewHolder holder, int position) {
            // Position 0 maps to null (any year) and position n to years[n-1]; for example,
            // position 3 shows the third year in the list.
            Integer year = position == 0 ? null : years.get(position - 1);
            TextView text = (TextView) holder.itemView;
            text.setText(year == null ? getString(R.string.filter_any_year) : String.valueOf(year));
            // Integer years are compared with equals, not ==, because they are boxed; the null
            // chip is lit only when no year is selected.
            text.setActivated(year == null ? selectedYear == null : year.equals(selectedYear));
            text.setOnClickListener(new FilterItemClickListener(this, holder));
        }

        @Override
        public int getItemCount() {
            // One more than the year count, for the "any year" chip.
            return years.size() + 1;
        }
    }

    public static class YearViewHolder extends RecyclerView.ViewHolder {
        public YearViewHolder(View itemView) {
            super(itemView);
        }
    }
}
