package com.soltator.views;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Asks for the next page of a list when it is scrolled near its end, while the last page was full. */
public class PagingScrollHelper extends RecyclerView.OnScrollListener {

    public interface Callbacks {
        void loadNextPage(long page);
    }

    public final Callbacks callbacks;
    public int pageSize = 20;
    public long page;
    public boolean loading;
    /** Set once a full page has arrived. */
    public boolean hasMore;

    public PagingScrollHelper(Callbacks callbacks, Bundle savedInstanceState) {
        this.callbacks = callbacks;
        if (savedInstanceState != null) {
            page = savedInstanceState.getLong("paging_page");
        }
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void reset() {
        page = 0;
        loading = false;
        hasMore = false;
    }

    /** A page arrived with this many items: a short one is the last. */
    public void setAdded(int count) {
        loading = false;
        hasMore = count >= pageSize;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("paging_page", page);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (loading || !hasMore || !(manager instanceof LinearLayoutManager) || manager.getItemCount() == 0) {
            return;
        }
        if (((LinearLayoutManager) manager).findLastVisibleItemPosition() >= manager.getItemCount() - 3) {
            loading = true;
            callbacks.loadNextPage(++page);
        }
    }
}
