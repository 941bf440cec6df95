/*
 * Offers three wine styles as clickable views and reports one pick to the host. onAttach keeps the
 * host as listener when it implements StyleSelectionListener, and onViewCreated records the red,
 * white and sparkling views in styleViews and gives each its own click listener built around this
 * fragment. bindStyleClick clears every recorded view's listener so no second pick can start, then
 * animates the clicked view and runs a StyleSelectedAction for the chosen style. onDestroyView
 * empties styleViews so each new view starts from an empty list.
 */
package com.soltator.marketsection.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.quadalio.market.fragments.RedStyleClickListener;
import app.quadalio.market.fragments.SparklingStyleClickListener;
import app.quadalio.market.fragments.StyleSelectedAction;
import app.quadalio.market.fragments.WhiteStyleClickListener;
import app.quadalio.market.model.WineStyle;
import app.quadalio.helpers.FilterManager;

import com.soltator.marketsection.R;

import java.util.ArrayList;
import java.util.List;

public class TasteProfileQuestionnairePreferredStyleFragment extends Fragment {
    /**
     * Stays null when the host context does not implement StyleSelectionListener.
     */
    public StyleSelectionListener listener;
    /**
     * Holds only the views of the current layout; bindStyleClick walks this list to disable them.
     */
    public List<View> styleViews = new ArrayList<>();

    public interface StyleSelectionListener {
        void onStyleSelected(WineStyle style);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StyleSelectionListener) {
            this.listener = (StyleSelectionListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_taste_profile_questionnaire_preferred_style, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final View red = view.findViewById(R.id.red);
        final View white = view.findViewById(R.id.white);
        final View sparkling = view.findViewById(R.id.sparkling);

        styleViews.add(red);
        styleViews.add(white);
        styleViews.add(sparkling);

        red.setOnClickListener(new RedStyleClickListener(this));
        white.setOnClickListener(new WhiteStyleClickListener(this));
        sparkling.setOnClickListener(new SparklingStyleClickListener(this));
    }

    @Override
    public void onDestroyView() {
        // Without clearing, a recreated view would append three more entries and keep references
        // to the old, detached views.
        styleViews.clear();
        super.onDestroyView();
    }

    public final void bindStyleClick(final View red, final WineStyle style) {
        // Block further selections once a style has been picked
        for (View view : styleViews) {
            view.setOnClickListener(null);
        }
        // The view passed as red is whichever view was clicked; FilterManager plays the click
        // animation on it together with the action for the given style.
        FilterManager.animateClick(red, new StyleSelectedAction(this, style));
    }
}
