/*
 * Builds a search field above a list in code. Each time the field's helper reports new text, the
 * list is refilled from the stored wineries. The adapter receives the user's wine at creation and
 * holds the current query and results, and search replaces these together.
 */
package com.soltator.usercorrections.activities;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;
import app.quadalio.util.SearchQueryHelper;

import com.soltator.databasemanager.vivinomodels.WineryDao;

import soltator.web.app.R;
import winery.search.ui.WineryResultsAdapter;

/** Finds the winery of a user's wine ("user_vintage_id") among the stored ones by name; the picked one is returned. */
public class WinerySearchActivity extends AppCompatActivity {
    public WineryResultsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives id 0; the loaded record goes to the adapter as it is, even when
        // none was found.
        adapter = new WineryResultsAdapter(this, DatabaseHelper.getUserVintageDao().load(getIntent().getLongExtra("user_vintage_id", 0L)));
        adapter.query = "";
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText field = new EditText(this);
        field.setHint(R.string.winery_search_hint);
        SearchQueryHelper.attach(field, this::search);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        layout.addView(field);
        layout.addView(list);
        setContentView(layout);
    }

    /** The wineries whose name has the text, by name. */
    public void search(String query) {
        adapter.query = query;
        // The text is placed inside a LIKE pattern, so "ch" matches any name containing it and an
        // empty query matches every winery with a name; a typed % or _ acts as a wildcard.
        adapter.wineries = DatabaseHelper.getWineryDao().queryBuilder().where(WineryDao.Properties.Name.like("%" + query + "%"))
                .orderAsc(WineryDao.Properties.Name).list();
        adapter.notifyDataSetChanged();
    }
}
