/*
 * One questionnaire page that asks how often the user drinks the style passed in the "alternative
 * style" argument. Four buttons map to the four StylePreference answers. The first click disables
 * all of them and reports the style and answer to the host activity. The host receives the answer
 * only when it implements AlternativeStyleListener.
 */
package com.soltator.marketsection.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.quadalio.market.model.StylePreference;
import app.quadalio.market.model.WineStyle;

import com.soltator.marketsection.R;

/** One questionnaire step: how often the user drinks one of the styles they did not prefer. */
public class TasteProfileQuestionnaireAlternativeStyleFragment extends Fragment {
    /**
     * Null when the host does not implement the interface; clicks then only disable the buttons.
     */
    public AlternativeStyleListener listener;

    public interface AlternativeStyleListener {
        void onStyleAnswered(WineStyle style, StylePreference answer);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AlternativeStyleListener) {
            this.listener = (AlternativeStyleListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_taste_profile_questionnaire_alternative_style, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The argument is required; without it, style.label throws.
        WineStyle style = (WineStyle) getArguments().getSerializable("alternative style");
        ((TextView) view.findViewById(R.id.message)).setText(getString(R.string.how_often_do_you_drink_x_wine, style.label.toLowerCase()));
        // ids and answers are parallel by index, for example ids[2] (rarely) maps to answers[2]
        // (RARELY), so their order has to stay in step.
        int[] ids = {R.id.often, R.id.sometimes, R.id.rarely, R.id.never};
        StylePreference[] answers = {StylePreference.OFTEN, StylePreference.SOMETIMES, StylePreference.RARELY, StylePreference.NEVER};
        for (int i = 0; i < ids.length; i++) {
            // Copied into a per-iteration local so each lambda keeps its own answer.
            StylePreference answer = answers[i];
            view.findViewById(ids[i]).setOnClickListener(v -> {
                // Only the first answer counts.
                for (int id : ids) {
                    // Clears all four buttons, the clicked one included, before reporting, so a
                    // quick second tap is lost.
                    view.findViewById(id).setOnClickListener(null);
                }
                if (listener != null) {
                    listener.onStyleAnswered(style, answer);
                }
            });
        }
    }
}
