package app.checkout.listeners;

import android.content.Context;

import app.checkout.wineclub.FaqAdapter;

/** A question of the wine club's FAQ and its answer, from their string resources. */
public class WineClubFaqItem extends FaqAdapter.FaqItem {
    public WineClubFaqItem(Context context, int questionRes, int answerRes) {
        super(context.getString(questionRes), context.getString(answerRes));
    }
}
