package app.quadalio.settings;

import app.core.utils.PriceParams;

/** A screen that shows prices; its name is the source of the carts filled from it. */
public class ScreenType extends PriceParams {
    public static final ScreenType VC_PROMO_PAGE = new ScreenType("VC promo page");

    private ScreenType(String sourceString) {
        super(sourceString);
    }
}
