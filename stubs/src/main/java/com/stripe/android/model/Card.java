package com.stripe.android.model;

import java.util.Calendar;

/**
 * Stand-in for Stripe's card: the number, expiry and CVC as entered, checked the usual way (Luhn
 * check of the number, an expiry not in the past, 3 or 4 digits of CVC).
 */
public class Card {
    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;

    private Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number == null ? "" : number.replaceAll("\\D", "");
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc;
    }

    public CardBrand getBrand() {
        return CardBrand.fromCardNumber(number);
    }

    public Integer getExpMonth() {
        return expMonth;
    }

    public Integer getExpYear() {
        return expYear;
    }

    public String getLast4() {
        return number.length() >= 4 ? number.substring(number.length() - 4) : null;
    }

    public boolean validateNumber() {
        // Any length from 12 to 19 digits passes here, whatever the brand; Stripe's check also
        // requires the brand's own length, such as 15 digits for American Express.
        if (number.length() < 12 || number.length() > 19) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (digit * 2 > 9 ? digit * 2 - 9 : digit * 2) : digit;
        }
        return sum % 10 == 0;
    }

    public boolean validateExpiryDate() {
        if (expMonth == null || expYear == null || expMonth < 1 || expMonth > 12) {
            return false;
        }
        int year = expYear < 100 ? 2000 + expYear : expYear;
        Calendar now = Calendar.getInstance();
        return year > now.get(Calendar.YEAR) || year == now.get(Calendar.YEAR) && expMonth >= now.get(Calendar.MONTH) + 1;
    }

    public boolean validateCVC() {
        return cvc != null && cvc.matches(CardBrand.AmericanExpress == getBrand() ? "\\d{3,4}" : "\\d{3}");
    }

    public boolean validateCard() {
        return validateNumber() && validateExpiryDate() && validateCVC();
    }

    public static class Builder {
        private final String number;
        private final Integer expMonth;
        private final Integer expYear;
        private final String cvc;

        public Builder(String number, Integer expMonth, Integer expYear, String cvc) {
            this.number = number;
            this.expMonth = expMonth;
            this.expYear = expYear;
            this.cvc = cvc;
        }

        // The holder's name and address go with the card to Stripe; the stand-in keeps none of them.
        public Builder name(String name) {
            return this;
        }

        public Builder addressLine1(String line) {
            return this;
        }

        public Builder addressLine2(String line) {
            return this;
        }

        public Builder addressCity(String city) {
            return this;
        }

        public Builder addressState(String state) {
            return this;
        }

        public Builder addressZip(String zip) {
            return this;
        }

        public Builder addressCountry(String country) {
            return this;
        }

        /**
         * The currency is dropped here, so it never reaches the card; Stripe's Card keeps it and
         * gives it back through getCurrency.
         */
        public Builder currency(String currency) {
            return this;
        }

        public Card build() {
            return new Card(number, expMonth, expYear, cvc);
        }
    }
}
