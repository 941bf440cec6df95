/*
 * Loads the feed into HomeFeedAdapter.items in pages of PAGE_SIZE. Page 0 is loaded when the view
 * is created and again on each RefreshFeedEvent. Paginator and nextPage hold the paging state used
 * by HomeFeedLoadMoreListener. feedGeneration goes up on each page-0 load, so responses from older
 * loads are ignored. The fragment stays registered on the EventBus from onCreate to onDestroy.
 */
package com.soltator.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.quadalio.adapters.HomeFeedAdapter;
import app.quadalio.api.ApiClient;
import app.quadalio.events.ui.CountUpdatedEvent;
import app.quadalio.events.ui.RefreshFeedEvent;
import app.quadalio.events.ui.TopStoriesLoadedEvent;
import app.quadalio.feed.FeedUtils;
import app.ui.listeners.HomeFeedLoadMoreListener;

import com.soltator.jsonModels.FeedItem;
import com.soltator.views.PaginatedRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/** The friends tab: what the user and the people they follow did, newest first, a page at a time. */
public class HomeFeedFragment extends Fragment {
    public static final int PAGE_SIZE = 20;

    /** Tells whether another page may be asked for: not while one loads, nor after a short page. */
    public static class Paginator {
        public boolean loading;
        /**
         * Starts true so the first load-more is allowed before any page has arrived.
         */
        public boolean lastPageFull = true;

        public boolean canLoadMore() {
            // For example, a last page of 20 items allows another request, while 13 items stops
            // paging.
            return !loading && lastPageFull;
        }
    }

    public HomeFeedAdapter adapter;
    public PaginatedRecyclerView contentView;
    public View emptyView;
    /**
     * The page after the last one loaded; it is set only on a successful response.
     */
    public int nextPage;
    public final Paginator paginator = new Paginator();
    /**
     * Counts page-0 loads; each request captures the value current when it starts.
     */
    private int feedGeneration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, so events can arrive before the view exists; onEvent guards
        // against that.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_feed, container, false);
        contentView = root.findViewById(R.id.feed_list);
        emptyView = root.findViewById(R.id.feed_empty);
        adapter = new HomeFeedAdapter(this);
        contentView.setLayoutManager(new LinearLayoutManager(getContext()));
        contentView.setAdapter(adapter);
        contentView.setOnLoadMoreListener(new HomeFeedLoadMoreListener(this));
        loadFeed(0);
        return root;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshFeedEvent event) {
        // contentView is null until onCreateView has run.
        if (contentView != null) {
            loadFeed(0);
        }
    }

    public void loadFeed(final int page) {
        paginator.loading = true;
        // Only page 0 bumps the generation. For example, with generation 1 and page 1 in flight, a
        // refresh makes it 2, so page 1's response sees 1 != 2 and is dropped.
        final int generation = page == 0 ? ++feedGeneration : feedGeneration;
        ApiClient.getInstance().getService().getFeed(page, PAGE_SIZE).enqueue(new Callback<List<FeedItem>>() {
            @Override
            public void onResponse(Call<List<FeedItem>> call, Response<List<FeedItem>> response) {
                // A stale response leaves loading alone, because the newer load owns that flag.
                if (generation != feedGeneration) {
                    return;
                }
                paginator.loading = false;
                List<FeedItem> items = response.body();
                // On an error, loading is cleared but lastPageFull keeps its value, so load-more
                // may try again.
                if (!response.isSuccessful() || items == null || contentView == null) {
                    return;
                }
                if (page == 0) {
                    // Cleared before adding, so a refresh replaces the list instead of appending
                    // to it.
                    adapter.items.clear();
                    EventBus.getDefault().post(new TopStoriesLoadedEvent(items));
                    // Counts top stories from this first page only.
                    EventBus.getDefault().post(new CountUpdatedEvent(FeedUtils.countTopStories(items)));
                }
                adapter.items.addAll(items);
                adapter.notifyDataSetChanged();
                nextPage = page + 1;
                // For example, 20 items sets this true and anything fewer sets it false.
                paginator.lastPageFull = items.size() == PAGE_SIZE;
                // The empty view depends on the whole list, not just this page.
                emptyView.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<List<FeedItem>> call, Throwable t) {
                if (generation != feedGeneration) {
                    return;
                }
                paginator.loading = false;
            }
        });
    }
}
