/*
 * Switch listener for the natural-wine filter. It writes the switch state into the shared search,
 * posts a filter-changed event on the default EventBus and logs an analytics event when the filter
 * is turned on.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.filters.FilterType;
import app.quadalio.util.FilterHelper;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.fragments.FilterSpecialFragment;

import java.io.Serializable;

public final class NaturalFilterCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final FilterSpecialFragment fragment;

    public NaturalFilterCheckedListener(FilterSpecialFragment fragment) {
        this.fragment = fragment;
    }

    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        FilterSpecialFragment specialFragment = this.fragment;
        // The search object comes from the fragment's host, so the change is made to the search
        // the host holds, not to a local copy.
        WineExplorerSearch search = specialFragment.searchHost.getSearch();
        search.setNatural(isChecked);
        // The event is posted in both directions, so subscribers also hear when the filter is
        // turned off.
        org.greenrobot.eventbus.EventBus.getDefault().post(new FilterHelper.FilterChangedEvent(FilterType.SPECIAL, search));
        if (isChecked) {
            // Only switching on is tracked, with the parameters "Filter" and "Natural".
            AnalyticsEvents.TrackingEvent event = AnalyticsEvents.TrackingEvent.EXPLORER_SEARCH_RESULTS_BUTTON_FILTER;
            Serializable[] params = new Serializable[2];
            Serializable param = "Filter";
            params[0] = param;
            param = "Natural";
            params[1] = param;
            CoreApplication app = CoreApplication.instance;
            app.trackEvent(event, params);
        }

    }
}
