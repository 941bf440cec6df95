/*
 * Collects a price range and hands it on when the user confirms. onAttach keeps the host as
 * listener when it implements PriceRangeSelectionListener, and otherwise the listener stays null.
 * onViewCreated builds a PriceRangeHelper over the inflated view and gives both this fragment and
 * that helper to the confirm button's click listener.
 */
package com.soltator.marketsection.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.quadalio.market.fragments.PriceRangeConfirmClickListener;
import app.quadalio.widgets.pricerange.PriceRangeHelper;

import com.soltator.marketsection.R;

import java.util.Currency;

public class TasteProfileQuestionnairePriceRangeFragment extends Fragment {
    public PriceRangeSelectionListener listener;

    public interface PriceRangeSelectionListener {
        void onPriceRangeSelected(int priceMin, int priceMax, Currency currency);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PriceRangeSelectionListener) {
            this.listener = (PriceRangeSelectionListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_taste_profile_questionnaire_price_range, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final View confirm = view.findViewById(R.id.confirm);

        // The helper is created and set up with null arguments before the confirm listener that
        // receives it is attached.
        final PriceRangeHelper rangeHelper = new PriceRangeHelper(view, null);
        rangeHelper.setup(null);

        confirm.setOnClickListener(new PriceRangeConfirmClickListener(this, rangeHelper));
    }
}
