package com.stripe.android.model;

/** Stand-in for Stripe's source parameters: the card a source is made from. */
public class SourceParams {
    public final Card card;

    private SourceParams(Card card) {
        this.card = card;
    }

    public static SourceParams createCardParams(Card card) {
        return new SourceParams(card);
    }
}
