/*
 * Builds its search screen in code, a text field above a list, and fills the list from the local
 * wine table on every edit. It starts with an empty query, which matches every name. The shared
 * wines list is both what the adapter shows and what a tap indexes into, so search rebuilds it and
 * then notifies the adapter. A tap looks up the chosen wine's vintage with the highest year and
 * writes it onto the label scan and the user vintage whose ids came in the intent. It then returns
 * RESULT_OK.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.database.DatabaseHelper;
import app.ui.WineSearchAdapter;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.restmanager.jsonModels.SearchWines;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

/**
 * Picks by hand the wine of a scanned label ("local_label_id") and of its wine in the user's list
 * ("LOCAL_USER_VINTAGE_ID"), among the wines known here, searched by name: the label gets the
 * wine's latest vintage.
 */
public class WineListForChangeWine extends AppCompatActivity {
    public EditText searchText;
    public ListView list;
    /**
     * Shared with the adapter by reference: a list position is an index into this list, so it must
     * be replaced in place, never reassigned.
     */
    public final List<SearchWines> wines = new ArrayList<>();
    public WineSearchAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        searchText = new EditText(this);
        searchText.setHint(R.string.search_wine_name);
        list = new ListView(this);
        layout.addView(searchText);
        layout.addView(list);
        setContentView(layout);
        adapter = new WineSearchAdapter(this, R.layout.changewinelist_item, wines, null, null);
        list.setAdapter(adapter);
        // The row position picks the wine's id from the same list the adapter is showing.
        list.setOnItemClickListener((parent, view, position, id) -> choose(wines.get(position).wine_id));
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit runs a fresh database query on the main thread and replaces the whole
                // list.
                search(s.toString());
            }
        });
        // The empty query becomes "%%", so the screen opens with the first 50 wines by name.
        search("");
    }

    /** The wines whose names hold the text. */
    public void search(String text) {
        wines.clear();
        // The text is trimmed and wrapped in wildcards, so " rio " matches any name containing
        // "rio". Results are sorted by name and capped at 50.
        for (Wine wine : DatabaseHelper.getWineDao().queryBuilder().where(WineDao.Properties.Name.like("%" + text.trim() + "%"))
                .orderAsc(WineDao.Properties.Name).limit(50).list()) {
            SearchWines found = new SearchWines();
            found.wine_id = wine.id;
            found.wine_name = wine.name;
            // A wine with no local winery shows a null winery name instead of failing.
            found.winery_name = wine.getLocal_winery() == null ? null : wine.getLocal_winery().name;
            found.wine_type = wine.type_id;
            wines.add(found);
        }
        // Called only after the list is fully rebuilt, so the adapter never draws a half-filled
        // list.
        adapter.notifyDataSetChanged();
    }

    /** The label (and its wine in the list) gets the wine's latest vintage. */
    public void choose(long wineId) {
        // Sorting by year descending with limit 1 gives the latest vintage, or null when the wine
        // has none.
        Vintage vintage = DatabaseHelper.getVintageDao().queryBuilder().where(VintageDao.Properties.Wine_id.eq(wineId))
                .orderDesc(VintageDao.Properties.Year).limit(1).unique();
        // For a wine without vintages the tap does nothing and the screen stays open.
        if (vintage == null) {
            return;
        }
        // A missing extra falls back to id 0. Each record is changed only when load finds it, so
        // either one may be skipped.
        LabelScan labelScan = DatabaseHelper.getLabelScanDao().load(getIntent().getLongExtra("local_label_id", 0L));
        if (labelScan != null) {
            labelScan.vintage_id = vintage.getId();
            // A hand-picked wine counts as a confirmed match for the label.
            labelScan.match_status = MatchStatus.Matched;
            labelScan.update();
        }
        UserVintage userVintage = DatabaseHelper.getUserVintageDao().load(getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", 0L));
        if (userVintage != null) {
            userVintage.vintage_id = vintage.getId();
            userVintage.update();
        }
        // RESULT_OK is returned even when neither record was found.
        setResult(RESULT_OK);
        finish();
    }
}
