/*
 * Starts the style search screen from the taste profile's add action, after recording two
 * analytics events. The first logs an "Add" action with the checked chip's tab title and the
 * pager's current page title. The second logs that the Search page is shown for that tab. The
 * search screen receives the adapter's object type and the INTERESTED preference group, and is
 * started for a result with request code 10.
 */
package app.market.listeners;

import android.content.Intent;
import android.view.View;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.taste.adapters.TasteTabAdapter;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.marketsection.activities.UserPreferenceActivity;
import com.soltator.marketsection.activities.UserPreferenceStyleSearchActivity;

import java.io.Serializable;

public final class UserPreferenceStyleSearchClickListener implements View.OnClickListener {
    public final UserPreferenceActivity activity;

    @Override
    public final void onClick(View it) {
        UserPreferenceActivity preferenceActivity = this.activity;
        // The tab title comes from the checked chip id and the subtab from the pager's current
        // position, so both reflect what is on screen at the tap.
        Serializable[] actionParams = new Serializable[]{"Action", "Add", "Tab", preferenceActivity.titleForTab(preferenceActivity.chipGroup.getCheckedChipId()), "Subtab", ((TasteTabAdapter)preferenceActivity.viewPager.getAdapter()).getPageTitle(preferenceActivity.viewPager.getCurrentItem())};
        AnalyticsEvents.TrackingEvent actionEvent = AnalyticsEvents.TrackingEvent.PROFILE_TASTE_ACTION;
        CoreApplication.instance.trackEvent(actionEvent, actionParams);
        Serializable[] showParams = new Serializable[]{"Tab", preferenceActivity.titleForTab(preferenceActivity.chipGroup.getCheckedChipId()), "Page", "Search"};
        AnalyticsEvents.TrackingEvent showEvent = AnalyticsEvents.TrackingEvent.PROFILE_TASTE_SHOW;
        CoreApplication.instance.trackEvent(showEvent, showParams);
        Intent intent = new Intent(preferenceActivity, UserPreferenceStyleSearchActivity.class);
        intent.putExtra("object_type", ((TasteTabAdapter)preferenceActivity.viewPager.getAdapter()).objectType);
        intent.putExtra("wine_preference_group", WinePreferenceGroup.INTERESTED);
        preferenceActivity.startActivityForResult(intent, 10);
    }

    public UserPreferenceStyleSearchClickListener(UserPreferenceActivity activity) {
        this.activity = activity;
    }
}
