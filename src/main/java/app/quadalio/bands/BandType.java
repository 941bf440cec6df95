package app.quadalio.bands;

import soltator.web.app.R;

/** The bands of the market tab, each the explore query it shows (null: loaded another way). */
public enum BandType {
    ADD_MORE_FROM_MERCHANT(R.string.band_more_from_merchant, null),
    COMPUTATIONAL_TOP_LISTS(R.string.band_top_lists, "order_by=ratings"),
    HANDPICKED_SOLTATOR_OFFERS(R.string.band_handpicked_offers, "offers=true&order_by=discount"),
    PRICE_AGENT_TOP_LIST(R.string.band_price_agent, "on_sale=true&min_rating=4"),
    MARKET_GUIDE(R.string.band_market_guide, "order_by=bottles_sold"),
    MIXED_CASES(R.string.band_mixed_cases, null);

    public final int titleRes;
    public final String query;

    BandType(int titleRes, String query) {
        this.titleRes = titleRes;
        this.query = query;
    }
}
