/*
 * Builds the wine club section of the order summary on the UI thread once the club is loaded. It
 * binds the club's options to the option selector, shows the price group and fills the FAQ list
 * with four fixed question and answer pairs. The delivery view is refreshed last, after everything
 * else is in place.
 */
package app.checkout.listeners;

import android.view.View;
import android.view.ViewGroup;

import com.soltator.checkout.R;
import com.soltator.checkout.activities.WineClubOrderSummaryActivity;

import java.util.ArrayList;

import app.checkout.wineclub.FaqAdapter;
import app.quadalio.ui.wineclub.OptionSelector;

public final class WineClubFaqSetupRunnable implements Runnable {
    public final WineClubOrderSummaryActivity activity;

    public WineClubFaqSetupRunnable(WineClubOrderSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final WineClubOrderSummaryActivity activity1 = activity;

        ViewGroup container = activity1.findViewById(R.id.container);
        // The selector's callback forwards each chosen tier size to the activity's price tier
        // update.
        OptionSelector.bind(container, activity1.wineClub.options, 1, new OptionSelector.OptionSelectorCallback() {
            @Override
            public final void onOptionSelect(int tierSize) {
                activity1.selectPriceTier(tierSize);
            }
        });
        // Tier 1 is applied once up front, so a price is showing before the user picks any option.
        activity1.selectPriceTier(1);

        activity1.priceGroup.setVisibility(View.VISIBLE);

        ArrayList<FaqAdapter.FaqItem> items = new ArrayList<>();
        items.add(new WineClubFaqItem(activity1, R.string.wine_club_faq_question_received_wines, R.string.wine_club_faq_answer_received_wines));
        items.add(new WineClubFaqItem(activity1, R.string.wine_club_faq_question_choose_wines, R.string.wine_club_faq_answer_choose_wines));
        items.add(new WineClubFaqItem(activity1, R.string.wine_club_faq_question_paying_for, R.string.wine_club_faq_answer_paying_for));
        items.add(new WineClubFaqItem(activity1, R.string.wine_club_faq_question_not_like, R.string.wine_club_faq_answer_not_like));

        FaqAdapter adapter = new FaqAdapter(items);
        activity1.faqRecycler.setAdapter(adapter);
        activity1.refreshDeliveryView();
    }
}
