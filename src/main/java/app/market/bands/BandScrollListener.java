/*
 * Posts load-more requests when the band's list stops scrolling with its last item visible. Each
 * request goes out as a LoadMoreEvent on the default EventBus, the first with false and the second
 * with true. band.retryCount counts the requests made since the list last settled away from the
 * end, so at most two go out per stay at the end.
 */
package app.market.bands;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.market.events.LoadMoreEvent;

import org.greenrobot.eventbus.EventBus;

public class BandScrollListener extends RecyclerView.OnScrollListener {
    public final SuperCardBand.SuperCardHolder recyclerHolder;
    public final SuperCardBand band;

    public BandScrollListener(SuperCardBand band, SuperCardBand.SuperCardHolder recyclerHolder) {
        this.band = band;
        this.recyclerHolder = recyclerHolder;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Uses the holder's own list rather than the recyclerView argument, and assumes a
            // LinearLayoutManager. With an empty adapter the target index is -1, the same value
            // findLastVisibleItemPosition returns when nothing is visible.
            if (((LinearLayoutManager) recyclerHolder.recyclerView.getLayoutManager()).findLastVisibleItemPosition() == band.adapter.getItemCount() - 1) {
                // Ask for more items on the first two times the end is reached
                if (band.retryCount == 0) {
                    EventBus.getDefault().post(new LoadMoreEvent(false));
                    band.retryCount = 1;
                } else if (band.retryCount == 1) {
                    EventBus.getDefault().post(new LoadMoreEvent(true));
                    band.retryCount = 2;
                }
            } else {
                // Settling anywhere else resets the count, so the next arrival at the end starts
                // again with the false request.
                band.retryCount = 0;
            }
        }
    }
}
