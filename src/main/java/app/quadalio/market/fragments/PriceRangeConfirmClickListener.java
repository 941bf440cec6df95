/*
 * Passes the range helper's current minimum, maximum and currency to the questionnaire fragment's
 * listener when tapped.
 */
package app.quadalio.market.fragments;

import android.view.View;

import app.quadalio.widgets.pricerange.PriceRangeHelper;

import com.soltator.marketsection.fragments.TasteProfileQuestionnairePriceRangeFragment;

/** Confirms the chosen price range to the questionnaire. */
public class PriceRangeConfirmClickListener implements View.OnClickListener {
    public final TasteProfileQuestionnairePriceRangeFragment fragment;
    public final PriceRangeHelper rangeHelper;

    public PriceRangeConfirmClickListener(TasteProfileQuestionnairePriceRangeFragment fragment, PriceRangeHelper rangeHelper) {
        this.fragment = fragment;
        this.rangeHelper = rangeHelper;
    }

    @Override
    public void onClick(View view) {
        // With no listener attached, the tap does nothing.
        if (fragment.listener != null) {
            // The values are read at tap time, so they match the range shown when the button is
            // pressed.
            fragment.listener.onPriceRangeSelected(rangeHelper.getMin(), rangeHelper.getMax(), rangeHelper.currency);
        }
    }
}
