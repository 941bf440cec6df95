package com.soltator.marketsection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.quadalio.market.GoToClickListener;

/** Shown when the user has no cart: a note and a link to wines for sale. */
public class ShoppingCartEmptyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping_cart_empty, container, false);
        view.findViewById(R.id.go_to_text_view).setOnClickListener(new GoToClickListener(this));
        return view;
    }
}
