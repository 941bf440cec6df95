package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A list that asks its listener for more rows when it is scrolled to within a few rows of its end. */
public class PaginatedRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public static final int THRESHOLD = 3;

    public OnLoadMoreListener onLoadMoreListener;
    /** Off while a page loads, so the end of the list asks for it once. */
    public boolean onScrollListenerEnabled = true;

    public PaginatedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void enableOnScrollListener() {
        onScrollListenerEnabled = true;
    }

    public void disableOnScrollListener() {
        onScrollListenerEnabled = false;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && onScrollListenerEnabled && onLoadMoreListener != null && getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= getAdapter().getItemCount() - THRESHOLD) {
            onLoadMoreListener.onLoadMore();
        }
    }
}
