/*
 * Inflates the empty order history view and wires its refresh button to an
 * OrderHistoryRefreshClickListener bound to the host activity.
 */
package com.soltator.marketsection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.soltator.marketsection.activities.OrderHistoryParent;

import app.market.listeners.OrderHistoryRefreshClickListener;

/** No orders yet; the button looks again. */
public class OrderHistoryEmptyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_history_empty, container, false);
        // The cast needs the host activity to implement OrderHistoryParent; any other host throws
        // ClassCastException here.
        view.findViewById(R.id.refresh).setOnClickListener(new OrderHistoryRefreshClickListener((OrderHistoryParent) requireActivity()));
        return view;
    }
}
