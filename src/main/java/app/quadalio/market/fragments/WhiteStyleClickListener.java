/*
 * Connects a tap on the white style card to the questionnaire fragment.
 */
package app.quadalio.market.fragments;

import android.view.View;

import app.quadalio.market.model.WineStyle;

import com.soltator.marketsection.fragments.TasteProfileQuestionnairePreferredStyleFragment;

/** Picks white as the preferred style. */
public class WhiteStyleClickListener implements View.OnClickListener {
    public final TasteProfileQuestionnairePreferredStyleFragment fragment;

    public WhiteStyleClickListener(TasteProfileQuestionnairePreferredStyleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Hands the tapped view and WHITE to the fragment's shared style handler.
        fragment.bindStyleClick(view, WineStyle.WHITE);
    }
}
