/*
 * Lets the user search a sectioned list of taste-profile items and open a signal screen for one of
 * them. Query text is trimmed and passed to the adapter's filter, and a data observer switches
 * between the list and a no-results group. Picking an item starts TasteProfileSearchSignalActivity
 * with request code 9004, but only while this screen is resumed. Its result is passed to the
 * adapter under a type-name-plus-id key, the same key used to read signalStates when the signal
 * screen is opened. The query text is saved and put back when the activity is recreated.
 */
package com.soltator.marketsection.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.decorations.SectionHeaderDecoration;
import app.quadalio.market.adapters.SearchResultsAdapter;
import app.quadalio.market.listeners.SearchDoneMenuListener;
import app.quadalio.market.listeners.SectionHeaderListener;
import app.quadalio.taste.search.PreferenceExplainerConfig;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.marketsection.R;
import com.soltator.views.AnimationUtils;
import com.soltator.views.ViewUtils;

import java.io.Serializable;

public class TasteProfileSearchActivity extends BaseActivity
    implements SearchResultsAdapter.ItemSelectionListener {

  public static final String TAG = TasteProfileSearchActivity.class.getSimpleName();
  /**
   * Bundle key for the query text kept across recreation.
   */
  private static final String KEY_SEARCHED_TEXT = "text searched";

  public SearchView searchView;
  public SearchResultsAdapter adapter;
  public RecyclerView recyclerView;
  public TextView subtitleView;
  public Group noResultsGroup;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode == RESULT_OK && requestCode == 9004) {
      if (data != null) {
        PreferenceExplainerConfig type = (PreferenceExplainerConfig) data.getSerializableExtra("taste profile search type");
        long id = data.getLongExtra("taste profile search type id", 0);
        if (type != null) {
          // The key joins the enum name and the id, for example a name followed by 12. This
          // matches the key onSearchItemSelected uses to look up signalStates.
          adapter.applySignal(type.name() + id, data.getBooleanExtra("taste profile search signal type", true));
        }
      }
    } else if (resultCode == RESULT_CANCELED) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_taste_profile_search);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setElevation(0f);
    }

    Toolbar toolbar = findViewById(R.id.toolbar);
    Menu menu = toolbar.getMenu();
    MenuItem doneMenuItem = menu.findItem(R.id.action_done);
    doneMenuItem.setOnMenuItemClickListener(new SearchDoneMenuListener(this));
    ViewUtils.setActionBarTypeface(this, toolbar);

    SearchResultsAdapter.cache = null;
    adapter = new SearchResultsAdapter(SearchResultsAdapter.createItems(), this);

    // Height in pixels of each section header drawn by the decoration.
    int headerHeight = this.getResources().getDimensionPixelSize(R.dimen.section_header_top_height);
    SectionHeaderDecoration sectionItemDecoration =
        new SectionHeaderDecoration(headerHeight, true, new SectionHeaderListener(this), R.layout.list_item_taste_profile_search_section_text);

    recyclerView = findViewById(R.id.recycler_view);
    recyclerView.addItemDecoration(sectionItemDecoration);
    recyclerView.setAdapter(adapter);

    searchView = findViewById(R.id.taste_profile_search);
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

      @Override
      public boolean onQueryTextSubmit(String query) {
        // Submitting filters the same way as typing, so pressing search never does more than the
        // live filter already did.
        onQueryTextChange(query);
        return true;
      }

      @Override
      public boolean onQueryTextChange(String query) {
        // Trimmed, so leading or trailing spaces do not change the results.
        adapter.searchFilter.filter(query.trim());
        return true;
      }

    });

    subtitleView = findViewById(R.id.subtitle);
    noResultsGroup = findViewById(R.id.no_results_group);

    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

      @Override
      public void onChanged() {
        // Reacts only to a full onChanged notification. When nothing matches, the list is hidden
        // and the subtitle is filled with the current query.
        if (adapter.getItemCount() == 0) {
          AnimationUtils.hideView(recyclerView);
          subtitleView.setText(getString(R.string.we_salute_your_narrow_taste_but_cant_find_anything_matching_x, searchView.getQuery()));
          AnimationUtils.showView(noResultsGroup);
        } else {
          AnimationUtils.showView(recyclerView);
          AnimationUtils.hideView(noResultsGroup);
        }
      }

    });

    if (savedInstanceState != null) {
      String text = savedInstanceState.getString(KEY_SEARCHED_TEXT);

      // submit is false, so onQueryTextSubmit is not called for the restored text.
      searchView.setQuery(text, false);
    }

    CoreApplication.instance.trackEvent(AnalyticsEvents.Event.MARKET_ONBOARDING_SHOW,
        new Serializable[]{"Type", "Search"});
  }

  @Override
  public void onResume() {
    super.onResume();
    if (searchView != null) {
      // Clears focus from the search field each time the screen comes back, including on return
      // from the signal screen.
      searchView.clearFocus();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Written before super, with the query converted to a String.
    outState.putString(KEY_SEARCHED_TEXT, searchView.getQuery().toString());

    super.onSaveInstanceState(outState);
  }

  @Override
  public void onSearchItemSelected(PreferenceExplainerConfig type, long typeId, TypeOf typeOf, String name) {
    CoreApplication.instance.trackEvent(AnalyticsEvents.Event.MARKET_ONBOARDING_ACTION,
        new Serializable[]{"Type", "Search", "Action", "Select", "Category", type.label, "Name", name});

    new StringBuilder("getCurrentState: ").append(getLifecycle().getCurrentState()).toString();

    boolean okToLaunch = true;
    // Any state below RESUMED blocks the launch, so a selection delivered while paused or
    // mid-transition does not open the signal screen.
    if (getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) < 0) {
      okToLaunch = false;
    }
    if (okToLaunch) {
      Intent intent = new Intent(this, TasteProfileSearchSignalActivity.class);
      intent.putExtra("taste profile search type", type);
      intent.putExtra("taste profile search type id", typeId);
      intent.putExtra("type_of", typeOf);

      // The current signal is sent only when the adapter already holds a state for this key.
      // Otherwise the extra is left out.
      Boolean hasSignal = adapter.signalStates.get(type.name() + typeId);
      if (hasSignal != null) {
        intent.putExtra("signal", hasSignal);
      }

      ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
      startActivityForResult(intent, 9004, options.toBundle());
      delayInteraction(50);
    }
  }

}
