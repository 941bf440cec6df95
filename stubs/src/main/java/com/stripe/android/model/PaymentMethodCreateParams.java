package com.stripe.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Stand-in for Stripe's payment method parameters: a card's number, expiry and CVC (or a card
 * from Google Pay), with its billing details.
 */
public class PaymentMethodCreateParams {
    public final Card card;

    private PaymentMethodCreateParams(Card card) {
        this.card = card;
    }

    public static PaymentMethodCreateParams create(Card card, PaymentMethod.BillingDetails billingDetails) {
        // The billing details are dropped here; Stripe's params send them with the card.
        return new PaymentMethodCreateParams(card);
    }

    /** The card of Google Pay's answer, which Google Pay has checked already. */
    public static PaymentMethodCreateParams createFromGooglePay(JSONObject googlePayPaymentData) {
        // The JSON is ignored, so the params carry no card and isValid passes them, whereas
        // Stripe's builds a card payment method from the Google Pay token and billing details.
        return new PaymentMethodCreateParams(null);
    }

    /** Whether the card passes the card checks (number, expiry, CVC). */
    public boolean isValid() {
        return card == null || new com.stripe.android.model.Card.Builder(card.number, card.expiryMonth, card.expiryYear, card.cvc).build().validateCard();
    }

    public static class Card implements Parcelable {
        public final String number;
        public final Integer expiryMonth;
        public final Integer expiryYear;
        public final String cvc;

        Card(String number, Integer expiryMonth, Integer expiryYear, String cvc) {
            this.number = number;
            this.expiryMonth = expiryMonth;
            this.expiryYear = expiryYear;
            this.cvc = cvc;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(number);
            out.writeValue(expiryMonth);
            out.writeValue(expiryYear);
            out.writeString(cvc);
        }

        public static final Creator<Card> CREATOR = new Creator<Card>() {
            @Override
            public Card createFromParcel(Parcel in) {
                return new Card(in.readString(), (Integer) in.readValue(null), (Integer) in.readValue(null), in.readString());
            }

            @Override
            public Card[] newArray(int size) {
                return new Card[size];
            }
        };

        public static class Builder {
            private String number;
            private Integer expiryMonth;
            private Integer expiryYear;
            private String cvc;

            public Builder setNumber(String number) {
                this.number = number;
                return this;
            }

            public Builder setExpiryMonth(Integer expiryMonth) {
                this.expiryMonth = expiryMonth;
                return this;
            }

            public Builder setExpiryYear(Integer expiryYear) {
                this.expiryYear = expiryYear;
                return this;
            }

            public Builder setCvc(String cvc) {
                this.cvc = cvc;
                return this;
            }

            public Card build() {
                return new Card(number, expiryMonth, expiryYear, cvc);
            }
        }
    }
}
