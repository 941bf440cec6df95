/*
 * Wraps SearchAllSoltatorFragment as its SearchHost, building the screen in code. The screen holds
 * a search bar, three presentation buttons with a full-search button, and a container filled with
 * the fragment. performSearch records the text and hands it to the fragment, setting forceReload
 * only for FULL searches. A presentation button stores its type in preferences and searches the
 * current text again. The fragment reports back through the host methods, which set hasResults,
 * the icon alpha and analytics events.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.activity.handlers.SearchFullClick;
import app.activity.search.SearchOptions;
import app.database.DatabaseHelper;
import app.quadalio.adapters.WineListAdapter;

import com.lapism.searchview.SearchView;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.fragments.SearchAllSoltatorFragment;

import soltator.web.app.R;

/** Searches all wines, or one merchant's ("merchant_id"), by text; a tapped wine is returned as "vintage_id". */
public class SearchWineActivity extends AppCompatActivity implements SearchAllSoltatorFragment.SearchHost {

    public enum ViewState {
        RECYCLER_VIEW, NO_RESULT, OFFLINE, PROGRESS
    }

    public SearchView searchView;
    public View contentView;
    public ImageView basicIcon;
    public ImageView detailedIcon;
    public ImageView compactIcon;
    public SearchAllSoltatorFragment fragment;
    /**
     * Starts empty, so tapping a presentation button before typing searches "".
     */
    public String currentQuery = "";
    /**
     * True after onResultsFound and false after showEmptyState.
     */
    public boolean hasResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        searchView = new SearchView(this);
        searchView.editText.setHint(R.string.search_hint);
        layout.addView(searchView);
        LinearLayout icons = new LinearLayout(this);
        basicIcon = icon(icons, WineListAdapter.PresentationType.BASIC, R.string.presentation_basic);
        detailedIcon = icon(icons, WineListAdapter.PresentationType.DETAILED, R.string.presentation_detailed);
        compactIcon = icon(icons, WineListAdapter.PresentationType.COMPACT, R.string.presentation_compact);
        Button full = new Button(this);
        full.setText(R.string.search_full);
        full.setOnClickListener(new SearchFullClick(this));
        icons.addView(full);
        layout.addView(icons);
        FrameLayout container = new FrameLayout(this);
        // The container needs an id so the fragment transaction can target it; height 0 with
        // weight 1 lets it fill the space below the bar and icons.
        container.setId(View.generateViewId());
        layout.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        contentView = layout;
        fragment = new SearchAllSoltatorFragment();
        // commitNow runs the transaction at once instead of queuing it, so the fragment is already
        // added when onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNow();
    }

    /** A presentation icon with its word under it (the icon is a placeholder): a tap shows the results that way. */
    private ImageView icon(LinearLayout icons, WineListAdapter.PresentationType type, int word) {
        ImageView icon = new ImageView(this);
        icon.setImageResource(R.drawable.thumbnail_placeholder);
        LinearLayout button = new LinearLayout(this);
        button.setOrientation(LinearLayout.VERTICAL);
        // Padding values are in pixels, so the gap between buttons changes with screen density.
        button.setPadding(8, 0, 8, 0);
        button.setOnClickListener(v -> {
            // The type is stored as its enum name, and the current text is searched again in QUICK
            // mode so the results are built anew.
            CoreApplication.instance.getPreferences().edit().putString("presentation_type", type.toString()).apply();
            performSearch(currentQuery, SearchOptions.SearchMode.QUICK);
        });
        button.addView(icon);
        TextView label = new TextView(this);
        label.setText(word);
        button.addView(label);
        icons.addView(button);
        return icon;
    }

    /** Searches the text; FULL searches the text among all wines even when it names a grape, style or country. */
    public void performSearch(String query, SearchOptions.SearchMode mode) {
        currentQuery = query;
        // The flag stays as set until the next call; any QUICK search clears it.
        fragment.forceReload = mode == SearchOptions.SearchMode.FULL;
        fragment.onQueryTextChange(query);
    }

    @Override
    public SearchView getSearchView() {
        return searchView;
    }

    @Override
    public void logEvent(String category, String action) {
        CoreApplication.instance.trackEvent(category, "Action", action);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public ImageView getCompactIcon() {
        return compactIcon;
    }

    @Override
    public ImageView getBasicIcon() {
        return basicIcon;
    }

    @Override
    public ImageView getDetailedIcon() {
        return detailedIcon;
    }

    @Override
    public Merchant getMerchant() {
        // Loaded from the local table on each call; a missing extra or an id not stored locally
        // gives null.
        return getIntent().hasExtra("merchant_id") ? DatabaseHelper.getMerchantDao().load(getIntent().getLongExtra("merchant_id", 0L)) : null;
    }

    /** Every change of the text searches it; a text handed over ("query") is searched at once. */
    @Override
    public void initSearchBar() {
        // The listener is set before setQuery, so the handed-over text goes through performSearch
        // like typed text.
        searchView.setOnQueryTextListener(text -> performSearch(text, SearchOptions.SearchMode.QUICK));
        searchView.setQuery(getIntent().hasExtra("query") ? getIntent().getStringExtra("query") : "");
    }

    @Override
    public void trackSearchResults(String source, Integer results, Integer keyCharacters) {
        CoreApplication.instance.trackEvent("Search results", "Source", source, "Results", results, "Characters", keyCharacters);
    }

    @Override
    public void setIconSelected(ImageView view, boolean showNotification) {
        // The chosen icon gets full opacity and the other two 0.4.
        for (ImageView icon : new ImageView[] {basicIcon, detailedIcon, compactIcon}) {
            icon.setAlpha(icon == view ? 1f : 0.4f);
        }
    }

    @Override
    public void onResultsFound() {
        hasResults = true;
    }

    @Override
    public void showEmptyState() {
        hasResults = false;
    }

    /** A suggestion picked: its value is searched. */
    @Override
    public void onFilterChanged(String filter, String value) {
        // The new query reaches performSearch through the listener that initSearchBar sets; the
        // filter argument plays no part.
        searchView.setQuery(value);
    }
}
