/*
 * Switch listener for the WSA filter. It writes the switch state into the shared search, clears
 * any chosen WSA year in both the search and the year list, and shows the year list only while the
 * filter is on. It then posts a filter-changed event and logs an analytics event when the filter
 * is turned on.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.CompoundButton;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.filters.FilterType;
import app.quadalio.util.FilterHelper;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.fragments.FilterSpecialFragment;

import java.io.Serializable;

public final class WsaFilterCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final FilterSpecialFragment fragment;

    public WsaFilterCheckedListener(FilterSpecialFragment fragment) {
        this.fragment = fragment;
    }

    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        FilterSpecialFragment specialFragment = this.fragment;
        WineExplorerSearch search = specialFragment.searchHost.getSearch();
        search.setWsa(isChecked);
        // Each toggle, on or off, drops the previously chosen year, so a new search never carries
        // over an old year.
        search.setWsa_year(null);
        specialFragment.wsaYearAdapter.setSelectedYear(null);
        // Setting the same adapter again makes the list rebind all rows, so none shows the cleared
        // year as still selected.
        specialFragment.wsaYearList.setAdapter(specialFragment.wsaYearAdapter);
        // The year list shows only while the filter is on.
        specialFragment.wsaYearList.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        // Posted after the search has been fully updated, so subscribers see the new flag and the
        // cleared year together.
        org.greenrobot.eventbus.EventBus.getDefault().post(new FilterHelper.FilterChangedEvent(FilterType.SPECIAL, search));
        // Only switching on is tracked, with the parameters "Filter" and "WSA".
        if (isChecked) {
            AnalyticsEvents.TrackingEvent event = AnalyticsEvents.TrackingEvent.EXPLORER_SEARCH_RESULTS_BUTTON_FILTER;
            Serializable[] params = new Serializable[2];
            Serializable param = "Filter";
            params[0] = param;
            param = "WSA";
            params[1] = param;
            CoreApplication app = CoreApplication.instance;
            app.trackEvent(event, params);
        }

    }
}
