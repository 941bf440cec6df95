/*
 * Resets the activity's WineExplorerSearch in place: list filters become new empty lists, and
 * single-value filters become null. Only the type, style and pairing lists can survive, and only
 * when they belong to the main filter. It then refreshes the page on screen and posts
 * FilterChangedEvent.
 */
package app.activity.handlers;

import android.view.View;

import app.quadalio.filters.FilterType;
import app.quadalio.util.FilterHelper;

import com.soltator.activities.FilterSelectActivity;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/** Clears every filter of the search but those of the main filter the screen was opened from. */
public class ClearAllClickListener implements View.OnClickListener {
    public final FilterSelectActivity activity;

    public ClearAllClickListener(FilterSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WineExplorerSearch search = activity.wineExplorerSearch;
        FilterType main = activity.getMainFilterType();
        // With main set to another type, for example REGION, all three lists are cleared, and
        // region_ids is cleared below as well.
        if (main != FilterType.TYPE) {
            search.setWine_types(new ArrayList<>());
        }
        if (main != FilterType.STYLE) {
            search.setWine_style_ids(new ArrayList<>());
        }
        if (main != FilterType.PAIRING) {
            search.setFood_pairing_ids(new ArrayList<>());
        }
        search.setRegion_ids(new ArrayList<>());
        search.setWine_years(new ArrayList<>());
        search.setGrape_ids(new ArrayList<>());
        search.setCountry_codes(new ArrayList<>());
        search.setWsa(null);
        search.setWsa_year(null);
        search.setNatural(null);
        search.setAverage_rating(null);
        search.setPrice_range_minimum(null);
        search.setPrice_range_maximum(null);
        search.setAcidity(null);
        search.setFizziness(null);
        search.setIntensity(null);
        search.setSweetness(null);
        search.setTannin(null);
        // facetsByType is emptied together with the search.
        activity.facetsByType.clear();
        // The pager may not have a current fragment yet; the refresh is skipped then.
        if (activity.pagerAdapter.currentFragment != null) {
            activity.pagerAdapter.currentFragment.refresh();
        }
        // The event is posted after all the changes and carries the same search object, so
        // subscribers see the cleared values.
        EventBus.getDefault().post(new FilterHelper.FilterChangedEvent(main, search));
    }
}
