/*
 * Shows a region's page. The base fills the title from local data, then the region is requested
 * from the server and a successful answer is handed to RegionLoadRunnable on a background
 * executor. A failed request leaves the page with just its title.
 */
package com.soltator.marketsection.activities;

import android.os.Bundle;

import app.market.listeners.RegionLoadRunnable;
import app.quadalio.api.ApiClient;
import app.quadalio.helpers.BackgroundExecutor;
import app.quadalio.helpers.FilterManager;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.restmanager.vivinomodels.RegionBackend;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A region's page: the region is fetched, stored, and its hierarchy, statistics and grapes shown. */
public class RegionPageDetailActivity extends PageDetailBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which reads objectId from the intent.
        ApiClient.getInstance().getService().getRegion(objectId).enqueue(new RegionCallback(this));
    }

    @Override
    public String loadName() {
        return FilterManager.getObjectName(ObjectTypeId.REGION, objectId);
    }

    /** Stores a fetched region off the main thread (RegionLoadRunnable), which then fills the page. */
    public static class RegionCallback implements Callback<RegionBackend> {
        public final PageDetailBaseActivity activity;

        public RegionCallback(PageDetailBaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(Call<RegionBackend> call, Response<RegionBackend> response) {
            // Unsuccessful statuses are ignored, and network failures below do nothing either.
            if (response.isSuccessful()) {
                // The runnable gets this callback and the raw response, not the parsed body.
                BackgroundExecutor.execute(new RegionLoadRunnable(this, response));
            }
        }

        @Override
        public void onFailure(Call<RegionBackend> call, Throwable t) {
        }
    }
}
