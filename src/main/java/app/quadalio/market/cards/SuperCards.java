package app.quadalio.market.cards;

import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.io.Serializable;

/** The cards that recommend one wine, with what a signal screen needs of them. */
public class SuperCards {

    /** A card: its wine (vintage), the wine's prices in the market and the id the card has in its list. */
    public static class SuperCardModel implements Serializable {
        public VintageBackend vintage;
        public VintageBackend vintageBackend;
        public PriceAvailabilityResponse priceResponse;
        public String uuid;
    }
}
