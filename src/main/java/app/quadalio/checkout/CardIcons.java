/*
 * Maps a Stripe card brand, or a brand's display name, to a drawable resource id. The name lookup
 * finds the matching brand first and then reuses the same switch.
 */
package app.quadalio.checkout;

import com.stripe.android.model.CardBrand;

import soltator.web.app.R;

/** The icon of a card's brand. */
public class CardIcons {

    public static int getIcon(CardBrand brand) {
        switch (brand) {
            case AmericanExpress:
                return R.drawable.ic_card_amex;
            case Visa:
                return R.drawable.ic_card_visa;
            case MasterCard:
                return R.drawable.ic_card_mastercard;
            // Any other brand, Unknown included, gets the generic card icon.
            default:
                return R.drawable.ic_card_unknown;
        }
    }

    /** The icon of a brand given by name ("Visa"). */
    public static int getIconForBrandName(String name) {
        // The match ignores case, so "visa" finds Visa. A null or unmatched name falls through to
        // Unknown.
        for (CardBrand brand : CardBrand.values()) {
            if (brand.getDisplayName().equalsIgnoreCase(name)) {
                return getIcon(brand);
            }
        }
        return getIcon(CardBrand.Unknown);
    }
}
