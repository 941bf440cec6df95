/*
 * Lists the stored preferences for the base class's searchType. It loads them on create and again
 * when the detail screen, opened with request code 9004, returns RESULT_OK. Selecting a search
 * result is always tracked, but the detail screen opens only while the activity is resumed.
 */
package com.soltator.marketsection.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.Lifecycle;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.taste.data.UserWinePreferenceRepository;
import app.quadalio.taste.search.PreferenceExplainerConfig;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;

import java.io.Serializable;
import java.util.List;

public class UserPreferenceItemsToTryActivity extends TasteProfileSearchBaseActivity {
    public static final String logTag = UserPreferenceItemsToTryActivity.class.getSimpleName();

    /**
     * Does nothing while searchType is null. Otherwise it replaces the adapter's whole list and
     * redraws every row.
     */
    public final void loadPreferences() {
        if (searchType != null) {
            List<UserWinePreference> preferences = UserWinePreferenceRepository.getPreferences(CoreApplication.getDatabase(), searchType);
            resultsAdapter.setPreferences(preferences);
            resultsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the detail screen keeps the current list.
        if (resultCode == RESULT_OK && requestCode == 9004) {
            loadPreferences();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        loadPreferences();
    }

    @Override
    public void onSearchItemSelected(PreferenceExplainerConfig type, long typeId, TypeOf typeOf, String name) {
        CoreApplication.tracker.track(AnalyticsEvents.TrackingEvent.PROFILE_TASTE_ACTION, new Serializable[]{"Action", "Select", "Tab", type.trackingName, "Page", "Search", "Name", name});
        // A selection that arrives while the activity is not resumed is still tracked but opens
        // nothing.
        boolean isResumed = getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        if (isResumed) {
            Intent intent = new Intent(this, TasteProfileSearchUserWinePreferenceActivity.class);
            intent.putExtra("taste profile search type", type);
            intent.putExtra("taste profile search type id", typeId);
            intent.putExtra("type_of", typeOf);
            // The request code must match the check in onActivityResult for the list to reload.
            startActivityForResult(intent, 9004, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
            applyTransitionAnimation(50);
        }
    }
}
