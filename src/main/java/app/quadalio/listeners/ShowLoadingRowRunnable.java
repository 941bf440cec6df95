package app.quadalio.listeners;

import com.soltator.fragments.SearchAllSoltatorFragment;

/** Shows the "loading" row below the results while the next page loads. */
public class ShowLoadingRowRunnable implements Runnable {
    public final SearchAllSoltatorFragment fragment;

    public ShowLoadingRowRunnable(SearchAllSoltatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        synchronized (fragment.wineAdapter) {
            fragment.wineAdapter.loadingState.setLoading(true);
        }
    }
}
