package app.quadalio.listeners;

import app.quadalio.search.items.ListItem;

import com.soltator.fragments.SearchAllSoltatorFragment;

import java.util.List;

/** Puts a page of results in the list: the first in place of the old ones, a further one after them. */
public class UpdateResultsRunnable implements Runnable {
    public final SearchAllSoltatorFragment fragment;
    public final List<ListItem> items;

    public UpdateResultsRunnable(SearchAllSoltatorFragment fragment, List<ListItem> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void run() {
        synchronized (fragment.wineAdapter) {
            if (fragment.pageOffset == 0) {
                fragment.wineAdapter.setItems(items);
            } else {
                fragment.wineAdapter.addItems(items);
            }
        }
    }
}
