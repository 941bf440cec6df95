/*
 * Connects a tap on the sparkling style card to the questionnaire fragment.
 */
package app.quadalio.market.fragments;

import android.view.View;

import app.quadalio.market.model.WineStyle;

import com.soltator.marketsection.fragments.TasteProfileQuestionnairePreferredStyleFragment;

/** Picks sparkling as the preferred style. */
public class SparklingStyleClickListener implements View.OnClickListener {
    public final TasteProfileQuestionnairePreferredStyleFragment fragment;

    public SparklingStyleClickListener(TasteProfileQuestionnairePreferredStyleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Hands the tapped view and SPARKLING to the fragment's shared style handler.
        fragment.bindStyleClick(view, WineStyle.SPARKLING);
    }
}
