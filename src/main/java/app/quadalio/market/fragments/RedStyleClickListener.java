/*
 * Connects a tap on the red style card to the questionnaire fragment.
 */
package app.quadalio.market.fragments;

import android.view.View;

import app.quadalio.market.model.WineStyle;

import com.soltator.marketsection.fragments.TasteProfileQuestionnairePreferredStyleFragment;

/** Picks red as the preferred style. */
public class RedStyleClickListener implements View.OnClickListener {
    public final TasteProfileQuestionnairePreferredStyleFragment fragment;

    public RedStyleClickListener(TasteProfileQuestionnairePreferredStyleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Hands the tapped view and RED to the fragment's shared style handler.
        fragment.bindStyleClick(view, WineStyle.RED);
    }
}
