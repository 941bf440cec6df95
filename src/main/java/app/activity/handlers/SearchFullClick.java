/*
 * When tapped, runs the search screen's current query again in SearchMode.FULL, passing the
 * activity's currentQuery unchanged to its performSearch.
 */
package app.activity.handlers;

import android.view.View;

import com.soltator.activities.SearchWineActivity;

import app.activity.search.SearchOptions;

public final class SearchFullClick implements View.OnClickListener {

    public final SearchWineActivity activity;

    public SearchFullClick(SearchWineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.performSearch(activity.currentQuery, SearchOptions.SearchMode.FULL);
    }
}
