/*
 * Shows the market bands in a RecyclerView that is the whole layout. onCreateView creates a
 * MarketBandsAdapter and loads it, passing the band type of a TopShopItem given under
 * "top_shop_item", or null without one. reloadMarket replaces that adapter with one given a null
 * band type and loads it. It uses recyclerView, so it needs onCreateView to have run.
 */
package com.soltator.marketsection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.bands.BandType;
import app.quadalio.market.adapter.MarketBandsAdapter;

import java.io.Serializable;

import soltator.web.app.R;

/** The market tab ("for you"): the market's bands of wines. */
public class MerchandizingFragment extends Fragment {

    /** A band of the shop to show: the tab opens showing only it. */
    public static class TopShopItem implements Serializable {
        public BandType bandType;

        public TopShopItem(BandType bandType) {
            this.bandType = bandType;
        }
    }

    public RecyclerView recyclerView;
    public MarketBandsAdapter marketAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_merchandizing, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // With no arguments, or no value under that key, the item is null and the adapter gets a
        // null band type.
        TopShopItem item = getArguments() == null ? null : (TopShopItem) getArguments().getSerializable("top_shop_item");
        marketAdapter = new MarketBandsAdapter(getActivity(), item == null ? null : item.bandType);
        recyclerView.setAdapter(marketAdapter);
        loadBands();
        return recyclerView;
    }

    public void loadBands() {
        marketAdapter.load();
    }

    /** Loads every band again (after a change of the market). */
    public void reloadMarket() {
        // Passing null drops any TopShopItem band type the tab was opened with.
        marketAdapter = new MarketBandsAdapter(getActivity(), null);
        recyclerView.setAdapter(marketAdapter);
        loadBands();
    }
}
