package app.quadalio.market;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.quadalio.util.FilterHelper;

import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;

/** Opens the wines for sale, to fill a cart. */
public class GoToClickListener implements View.OnClickListener {
    public final Fragment fragment;

    public GoToClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClassName(v.getContext(), "com.soltator.activities.ExploreResultsActivity");
        // a search with no filters: all the wines of the market
        intent.putExtra(FilterHelper.EXTRA_SEARCH, new WineExplorerSearch());
        fragment.startActivity(intent);
    }
}
