package com.stripe.android.model;

/** Stand-in for a Stripe payment source made from a card: its id, status and the card's last digits. */
public class Source {
    public final String id;
    public final String status;
    public final String last4;

    public Source(String id, String status, Card card) {
        this.id = id;
        this.status = status;
        this.last4 = card.getLast4();
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }
}
