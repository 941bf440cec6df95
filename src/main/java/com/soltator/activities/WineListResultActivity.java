/*
 * Reads the parcelled scan matches and an optional local place id from the intent. The title names
 * the place when the place loads, and uses a generic wording otherwise. Building the rows is
 * deferred to a ShowWineListLoadingTask posted on the results view. setLoading, showMessage and
 * showResults are the public hooks. showResults clears and rebuilds every row from matches each
 * time it runs, so it can be called again safely.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.activity.handlers.ReviewUserClick;
import app.activity.handlers.ShowWineListLoadingTask;
import app.quadalio.common.WineDetailsLauncher;
import app.database.DatabaseHelper;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.restmanager.jsonModels.MenuScanMatch;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.ArrayList;

import soltator.web.app.R;

/**
 * The wines found on a scanned wine list ("MenuScanMatches"), each with a review; the place of the
 * list ("location", a Place's local id) names the screen. A review's author opens their profile.
 */
public class WineListResultActivity extends BaseActivity {
    public View loadingView;
    public LinearLayout resultsView;
    /**
     * Null when the intent has no "MenuScanMatches" extra, in which case showResults leaves the
     * list empty.
     */
    public ArrayList<MenuScanMatch<VintageBackend>> matches;
    public boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wine_list_result_activity);
        loadingView = findViewById(R.id.loading);
        resultsView = findViewById(R.id.results);
        matches = getIntent().getParcelableArrayListExtra("MenuScanMatches");
        // The place is looked up only when the extra is present; a missing or unknown id leads to
        // the generic title.
        Place place = getIntent().hasExtra("location") ? DatabaseHelper.getPlaceDao().load(getIntent().getLongExtra("location", 0L)) : null;
        ((TextView) findViewById(R.id.results_title)).setText(place != null
                ? getString(R.string.wines_at_place, place.getName()) : getString(R.string.wines_on_the_list));
        // Posted to the results view so the task runs on the main thread after onCreate has
        // returned.
        resultsView.post(new ShowWineListLoadingTask(this));
    }

    /** While loading, the results are dimmed. */
    public void setLoading(boolean loading) {
        this.loading = loading;
        // Dims the rows to 30% opacity while loading and restores full opacity afterwards; rows
        // stay in place.
        resultsView.setAlpha(loading ? 0.3f : 1.0f);
    }

    public void showMessage(int messageRes) {
        CoreApplication.showToast(messageRes);
    }

    /** A row per wine found: its name, winery and a review; a row opens the wine's page. */
    public void showResults() {
        // Clearing first means repeated calls replace the rows instead of adding duplicates.
        resultsView.removeAllViews();
        if (matches == null) {
            return;
        }
        for (MenuScanMatch<VintageBackend> match : matches) {
            VintageBackend vintage = match.getVintage();
            // A match with no vintage gets no row.
            if (vintage == null) {
                continue;
            }
            View row = LayoutInflater.from(this).inflate(R.layout.wine_list_result_item, resultsView, false);
            ((TextView) row.findViewById(R.id.wine_name)).setText(vintage.getName());
            ((TextView) row.findViewById(R.id.winery_name)).setText(vintage.wine != null && vintage.wine.winery != null ? vintage.wine.winery.name : "");
            ReviewBackend review = match.review;
            TextView reviewText = row.findViewById(R.id.review_text);
            TextView reviewer = row.findViewById(R.id.reviewer);
            // Both review views hide together when the match has no review.
            reviewText.setVisibility(review != null ? View.VISIBLE : View.GONE);
            reviewer.setVisibility(review != null ? View.VISIBLE : View.GONE);
            if (review != null) {
                reviewText.setText(review.getNote());
                // A review without a user shows an empty author but stays tappable.
                reviewer.setText(review.user != null ? review.user.getAlias() : "");
                reviewer.setOnClickListener(new ReviewUserClick(this, review));
            }
            // A tap opens the wine page by vintage id, with null as the launcher's third argument.
            row.setOnClickListener(v -> new WineDetailsLauncher(this, vintage.getId(), null).launch());
            resultsView.addView(row);
        }
    }
}
