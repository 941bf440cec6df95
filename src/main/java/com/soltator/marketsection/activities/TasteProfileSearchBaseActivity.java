/*
 * Builds the full search item list, keeps the items of the intent's object type, and shows them in
 * a list. The search box filters that list on every keystroke and on submit.
 */
package com.soltator.marketsection.activities;

import android.os.Bundle;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.market.adapters.SearchResultsAdapter;
import app.quadalio.taste.search.PreferenceExplainerConfig;

import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.marketsection.R;

import java.util.ArrayList;
import java.util.List;

/** A search among the styles, regions or grapes of one type (extra "object_type"), filtered by name. */
public abstract class TasteProfileSearchBaseActivity extends BaseActivity implements SearchResultsAdapter.ItemSelectionListener {
    public PreferenceExplainerConfig searchType;
    public SearchResultsAdapter resultsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taste_profile_search);
        ObjectTypeId objectType = (ObjectTypeId) getIntent().getSerializableExtra("object_type");
        // Maps by constant name, so PreferenceExplainerConfig needs a constant named like each
        // type passed; without the extra, searchType stays null and only items whose type is null
        // are kept.
        searchType = objectType == null ? null : PreferenceExplainerConfig.valueOf(objectType.name());
        // Clears the adapter's shared static cache before the items are built.
        SearchResultsAdapter.cache = null;
        List<SearchResultsAdapter.Item> items = new ArrayList<>();
        for (SearchResultsAdapter.Item item : SearchResultsAdapter.createItems()) {
            if (item.type == searchType) {
                items.add(item);
            }
        }
        resultsAdapter = new SearchResultsAdapter(items, this);
        ((RecyclerView) findViewById(R.id.recycler_view)).setAdapter(resultsAdapter);
        // Hides the layout's toolbar on this screen.
        findViewById(R.id.toolbar).setVisibility(RecyclerView.GONE);
        ((SearchView) findViewById(R.id.taste_profile_search)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting filters the same way as typing.
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Surrounding spaces are ignored, so " merlot " filters as "merlot".
                resultsAdapter.searchFilter.filter(query.trim());
                return true;
            }
        });
    }
}
