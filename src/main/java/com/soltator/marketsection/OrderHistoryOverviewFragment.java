/*
 * Lists the user's purchase orders in a RecyclerView through an OrderHistoryAdapter. The adapter
 * is built from two serializable arguments: the PurchaseOrder list and a map from String keys to
 * Integer-to-Long maps.
 */
package com.soltator.marketsection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.jsonModels.PurchaseOrder;

import java.util.ArrayList;
import java.util.HashMap;

import app.quadalio.market.orders.OrderHistoryAdapter;

/** The user's orders ("purchase_orders") with their bottles ("purchase_order_quadalio"), a row each. */
public class OrderHistoryOverviewFragment extends Fragment {
    public static final String TAG = "OrderHistoryOverviewFragment";

    public RecyclerView orderList;
    public OrderHistoryAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_history_overview, container, false);
        orderList = view.findViewById(R.id.recycler_view);
        orderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // requireArguments throws IllegalStateException when no arguments were set. The unchecked
        // casts need "purchase_orders" to hold an ArrayList of PurchaseOrder and
        // "purchase_order_quadalio" a HashMap of that shape. A wrong outer type throws
        // ClassCastException here, a wrong element type only when it is read.
        adapter = new OrderHistoryAdapter(requireActivity(), (ArrayList<PurchaseOrder>) requireArguments().getSerializable("purchase_orders"),
                (HashMap<String, HashMap<Integer, Long>>) requireArguments().getSerializable("purchase_order_quadalio"));
        orderList.setAdapter(adapter);
        return view;
    }
}
