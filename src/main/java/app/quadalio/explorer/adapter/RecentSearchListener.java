/*
 * Runs a recent search again by handing it to the explorer's search launch, together with the
 * panel's activity, at each click.
 */
package app.quadalio.explorer.adapter;

import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.wineexplorer.fragments.WineExplorerFragment;

/** Runs a recent search again. */
public class RecentSearchListener {
    public final SortFilterPanel panel;

    public RecentSearchListener(SortFilterPanel panel) {
        this.panel = panel;
    }

    public void onSearchClicked(WineExplorerSearch search) {
        WineExplorerFragment.launchSearch(panel.activity, search);
    }
}
