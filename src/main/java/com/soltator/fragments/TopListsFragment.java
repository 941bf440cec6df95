/*
 * Requests the market's top lists for the current country code and shows each list's name in a
 * ListView, keeping the TopList objects in topLists at the same positions as the adapter's names.
 * Tapping a row replaces the top_lists_container child with the details of that list's id and adds
 * the change to the back stack, so back returns to the lists. Scrolling goes to a
 * TopListsScrollListener built with this fragment.
 */
package com.soltator.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.quadalio.api.ApiClient;
import app.ui.listeners.TopListsScrollListener;

import com.soltator.restmanager.jsonModels.TopList;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/** The market's top lists (the first tab where the shop is not open); a list opens its wines. */
public class TopListsFragment extends Fragment {
    public ListView listView;
    public final List<TopList> topLists = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_top_lists, container, false);
        listView = root.findViewById(R.id.top_lists);
        // Rows use simple_list_item_2 with text bound to text1, so only the name shows.
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_2, android.R.id.text1);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new TopListsScrollListener(this));
        // position indexes topLists directly, which holds because both lists are refilled together
        // in onResponse.
        listView.setOnItemClickListener((parent, view, position, id) -> getChildFragmentManager().beginTransaction()
                .replace(R.id.top_lists_container, TopListsDetailsFragment.newInstance(topLists.get(position).id))
                .addToBackStack(null).commit());
        ApiClient.getInstance().getService().getTopLists(ApiClient.getCountryCode()).enqueue(new Callback<List<TopList>>() {
            @Override
            public void onResponse(Call<List<TopList>> call, Response<List<TopList>> response) {
                // Both lists are replaced only on a successful answer with a body; an error or
                // failure keeps what was shown.
                if (response.isSuccessful() && response.body() != null && adapter != null) {
                    topLists.clear();
                    topLists.addAll(response.body());
                    adapter.clear();
                    // Names are added in response order, matching topLists index for index.
                    for (TopList topList : topLists) {
                        adapter.add(topList.name);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<TopList>> call, Throwable t) {
            }
        });
        return root;
    }
}
