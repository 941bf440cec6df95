/*
 * Builds a search field, a hidden progress bar and a result list in code, then pages vintages from
 * the explore service for the typed text. Each request posts its loading and result steps to the
 * list's queue through the callback object. That object also lets these steps detect a detached or
 * finishing activity. Found vintages are saved locally before the list is updated, and picking one
 * finishes the activity with its id.
 */
package com.soltator.usercorrections.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;
import app.quadalio.api.ApiClient;
import app.quadalio.corrections.ui.VintageResultsAdapter;
import app.quadalio.helpers.CartSessionClearer;
import app.quadalio.helpers.VintageHelper;
import app.quadalio.util.SearchQueryHelper;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;
import vintage.search.callbacks.ClearLoadingRunnable;
import vintage.search.callbacks.QueryChangeListener;
import vintage.search.callbacks.ShowLoadingRunnable;
import vintage.search.callbacks.UpdateResultsRunnable;
import vintage.search.callbacks.VintageSelectionListener;

/**
 * Finds the vintage a user's wine ("user_vintage_id") really is: vintages matching the typed text,
 * 20 at a time; the picked one is returned as "vintage_id".
 */
public class SearchVintageResultsFragment extends Fragment {

    /** The searches' answers come back through here. */
    public class ResultsCallback {
        /**
         * Exposes the enclosing fragment to whatever holds this callback.
         */
        public final SearchVintageResultsFragment fragment = SearchVintageResultsFragment.this;

        public boolean isFinishing() {
            // True once the fragment is detached and also while the activity finishes, so late
            // answers are dropped.
            return getActivity() == null || getActivity().isFinishing();
        }
    }

    public final ResultsCallback callback = new ResultsCallback();
    public VintageResultsAdapter adapter;
    public String query = "";
    public UserVintage userVintage;
    public View progressView;
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No arguments gives id 0, and an unknown id gives an empty record, so userVintage is
        // never null.
        long userVintageId = getArguments() == null ? 0L : getArguments().getLong("user_vintage_id");
        userVintage = DatabaseHelper.getUserVintageDao().load(userVintageId);
        if (userVintage == null) {
            userVintage = new UserVintage();
        }
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText field = new EditText(inflater.getContext());
        field.setHint(R.string.search_hint);
        SearchQueryHelper.attach(field, new QueryChangeListener(this));
        progressView = new ProgressBar(inflater.getContext());
        progressView.setVisibility(View.GONE);
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new VintageResultsAdapter(new VintageSelectionListener(callback), this::onPicked);
        recyclerView.setAdapter(adapter);
        layout.addView(field);
        layout.addView(progressView);
        // Zero height with weight 1 makes the list take the room left below the field and the
        // progress bar.
        layout.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return layout;
    }

    /** Loads the vintages matching the query from offset (0: a new search). */
    public void loadNextPage(long offset) {
        // The query is captured now so the results are tagged with the text they were fetched for,
        // even if the field changes before the answer arrives.
        String searched = query;
        recyclerView.post(new ShowLoadingRunnable(this));
        // Asks for 20 vintages from offset: offset 0 fetches the first 20 and offset 20 the next
        // ones. Only the offset, the count, the text and the two false flags are set.
        ApiClient.getInstance().getService().explore((int) offset, 20, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                searched, null, null, false, null, null, null, false).enqueue(new Callback<ExploreResult>() {
            @Override
            public void onResponse(Call<ExploreResult> call, Response<ExploreResult> response) {
                if (callback.isFinishing()) {
                    return;
                }
                recyclerView.post(new ClearLoadingRunnable(callback));
                // A failed status or an empty body clears the loading indicator but leaves the
                // list as it was.
                if (response.isSuccessful() && response.body() != null) {
                    List<VintageBackend> found = CartSessionClearer.splitResult(response.body(), true).quadalio;
                    for (VintageBackend vintage : found) {
                        // Each vintage is stored locally before the results are posted.
                        VintageHelper.saveVintage(vintage, false);
                    }
                    recyclerView.post(new UpdateResultsRunnable(callback, offset, VintageHelper.toQuadalio(found), searched));
                }
            }

            @Override
            public void onFailure(Call<ExploreResult> call, Throwable t) {
                // A failed call only clears the loading indicator, and does nothing once the
                // activity is going.
                if (!callback.isFinishing()) {
                    recyclerView.post(new ClearLoadingRunnable(callback));
                }
            }
        });
    }

    public void onPicked(Vintage vintage) {
        // Needs the fragment attached; the result carries only the picked vintage's id.
        Activity activity = getActivity();
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("vintage_id", vintage.getId()));
        activity.finish();
    }
}
