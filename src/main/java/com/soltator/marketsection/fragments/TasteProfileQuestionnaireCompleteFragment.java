/*
 * The questionnaire's last page. The boolean "taste profile" argument, true when absent, shows or
 * hides a search headline, message and button together. The button forwards clicks to the host
 * activity when the host implements CompleteListener.
 */
package com.soltator.marketsection.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.soltator.marketsection.R;

/** The questionnaire's last page; with "taste profile" it offers to search for more to add. */
public class TasteProfileQuestionnaireCompleteFragment extends Fragment {
    /**
     * Stays null when the host is not a CompleteListener, and clicks are then ignored.
     */
    public CompleteListener listener;

    public interface CompleteListener {
        void onSearchClicked();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CompleteListener) {
            this.listener = (CompleteListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_taste_profile_questionnaire_complete, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing argument counts as true; false hides all three search views with GONE, so they
        // take no space.
        int visibility = getArguments().getBoolean("taste profile", true) ? View.VISIBLE : View.GONE;
        for (int id : new int[]{R.id.search_headline, R.id.search_message, R.id.search_soltator}) {
            view.findViewById(id).setVisibility(visibility);
        }
        // The listener is set even when the button is hidden, which is harmless since a GONE view
        // cannot be clicked.
        view.findViewById(R.id.search_soltator).setOnClickListener(v -> {
            if (listener != null) {
                listener.onSearchClicked();
            }
        });
    }
}
