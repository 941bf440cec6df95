/*
 * Records when the top-lists view reaches its last item and clears that flag when scrolling comes
 * to rest while the network is available.
 */
package app.ui.listeners;

import android.widget.AbsListView;

import com.soltator.fragments.TopListsFragment;

import app.checkout.util.CheckoutUtils;

public class TopListsScrollListener implements AbsListView.OnScrollListener {

    public boolean scrolledToEnd;
    public final TopListsFragment fragment;

    public TopListsScrollListener(TopListsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible 40 plus 10 visible reaches a total of 50, so the end counts as
        // reached. An empty list (0 + 0 >= 0) counts as reached too.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            scrolledToEnd = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        fragment.getActivity();

        // Without network the flag stays set until a state change arrives while online.
        if (!CheckoutUtils.isNetworkAvailable()) {
            return;
        }

        if (scrolledToEnd && scrollState == SCROLL_STATE_IDLE) {
            scrolledToEnd = false;
        }
    }


}
