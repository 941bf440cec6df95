package app.quadalio.market.fragments;

import app.quadalio.market.model.WineStyle;

import com.soltator.marketsection.fragments.TasteProfileQuestionnairePreferredStyleFragment;

/** Runs after the picked style's click animation: tells the host which style was picked. */
public class StyleSelectedAction implements Runnable {
    public final TasteProfileQuestionnairePreferredStyleFragment fragment;
    public final WineStyle style;

    public StyleSelectedAction(TasteProfileQuestionnairePreferredStyleFragment fragment, WineStyle style) {
        this.fragment = fragment;
        this.style = style;
    }

    @Override
    public void run() {
        if (fragment.listener != null) {
            fragment.listener.onStyleSelected(style);
        }
    }
}
