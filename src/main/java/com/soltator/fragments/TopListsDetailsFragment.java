/*
 * Loads one top list, named by the top_list_id argument, and shows its items in a vertical list,
 * each with its rank, vintage name and the note of the first review held for that vintage. Both
 * requests are asynchronous Retrofit calls: when the list arrives its items fill the adapter, then
 * the ids of all its vintages go into one reviews request whose TopListReviewsCallback gets this
 * fragment. Tapping a row launches the wine details of that vintage.
 */
package com.soltator.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.api.ApiClient;
import app.quadalio.common.WineDetailsLauncher;
import app.ui.listeners.TopListReviewsCallback;

import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.restmanager.jsonModels.TopList;
import com.soltator.restmanager.jsonModels.TopListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/** One top list: its wines by rank, each with a review once the reviews have arrived; a wine opens its page. */
public class TopListsDetailsFragment extends Fragment {
    public Adapter adapter;

    public static TopListsDetailsFragment newInstance(long topListId) {
        TopListsDetailsFragment fragment = new TopListsDetailsFragment();
        Bundle args = new Bundle();
        args.putLong("top_list_id", topListId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds the rows in items and the reviews keyed by vintage id; reviews starts empty, so rows
     * show no review until it is filled.
     */
    public static class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<TopListItem> items = new ArrayList<>();
        public Map<Long, List<Review>> reviews = new HashMap<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An anonymous holder with no fields; the row's views are looked up again on each
            // bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_list, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TopListItem item = items.get(position);
            ((TextView) holder.itemView.findViewById(R.id.top_list_name)).setText(
                    holder.itemView.getContext().getString(R.string.top_list_place, item.rank, item.getVintage().getName()));
            // Rows whose vintage has no entry or an empty list get empty text, so a recycled row
            // never keeps another wine's review.
            List<Review> itemReviews = reviews.get(item.getVintage().getId());
            TextView review = holder.itemView.findViewById(R.id.top_list_review);
            // Only the first review's note is shown.
            review.setText(itemReviews == null || itemReviews.isEmpty() ? "" : itemReviews.get(0).getNote());
            // The row's context is cast to Activity, so the list must sit in an activity's
            // context.
            holder.itemView.setOnClickListener(v -> new WineDetailsLauncher((Activity) v.getContext(), item.getVintage().getId(), null).launch());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_top_list_details, container, false);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new Adapter();
        list.setAdapter(adapter);
        // The top_list_id argument must be set, as newInstance does; the country code goes along
        // with the request.
        ApiClient.getInstance().getService().getTopList(getArguments().getLong("top_list_id"), ApiClient.getCountryCode())
                .enqueue(new Callback<TopList>() {
                    @Override
                    public void onResponse(Call<TopList> call, Response<TopList> response) {
                        // An error status or empty body leaves the list empty and no reviews are
                        // asked for.
                        if (!response.isSuccessful() || response.body() == null) {
                            return;
                        }
                        // Items are appended to whatever the adapter already holds.
                        adapter.items.addAll(response.body().items);
                        adapter.notifyDataSetChanged();
                        // One id per item, in list order; a vintage listed twice is sent twice.
                        List<Long> vintageIds = new ArrayList<>();
                        for (TopListItem item : adapter.items) {
                            vintageIds.add(item.getVintage().getId());
                        }
                        // Asked only after the list arrives, since it needs the vintage ids.
                        ApiClient.getInstance().getService().getVintageReviews(vintageIds).enqueue(new TopListReviewsCallback(TopListsDetailsFragment.this));
                    }

                    @Override
                    public void onFailure(Call<TopList> call, Throwable t) {
                    }
                });
        return list;
    }
}
