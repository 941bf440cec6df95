/*
 * Keeps its parent's tap behaviour, opening buying options with the vintage and availability given
 * here, and adds no behaviour of its own.
 */
package app.vintage.details;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;

/** The buying options link under a shop's single price. */
public class WebBuyingOptionsClickListener extends ShowAllBuyingOptionsClickListener {

    public WebBuyingOptionsClickListener(VintageDetailsSection section, Vintage vintage, PriceAvailabilityBackend priceAvailability) {
        super(section, vintage, priceAvailability);
    }
}
