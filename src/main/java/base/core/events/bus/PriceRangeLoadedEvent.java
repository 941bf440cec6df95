package base.core.events.bus;

import com.soltator.restmanager.vivinomodels.PriceRange;

/** The market's price range was loaded; changed when its currency is not the one stored before. */
public class PriceRangeLoadedEvent {
    public final boolean changed;
    public final PriceRange priceRange;

    public PriceRangeLoadedEvent(boolean changed, PriceRange priceRange) {
        this.changed = changed;
        this.priceRange = priceRange;
    }
}
