package com.stripe.android.model;

/** Stand-in for Stripe's card brands, told apart by the number's first digits. */
public enum CardBrand {
    /**
     * Lacks Stripe's JCB, Diners Club and UnionPay; their numbers give Unknown or Discover.
     */
    AmericanExpress("American Express", "34", "37"),
    Visa("Visa", "4"),
    MasterCard("MasterCard", "51", "52", "53", "54", "55", "2"),
    Discover("Discover", "6"),
    Unknown("Unknown");

    private final String displayName;
    private final String[] prefixes;

    CardBrand(String displayName, String... prefixes) {
        this.displayName = displayName;
        this.prefixes = prefixes;
    }

    public String getDisplayName() {
        return displayName;
    }

    public static CardBrand fromCardNumber(String number) {
        for (CardBrand brand : values()) {
            for (String prefix : brand.prefixes) {
                if (number != null && number.startsWith(prefix)) {
                    return brand;
                }
            }
        }
        return Unknown;
    }
}
