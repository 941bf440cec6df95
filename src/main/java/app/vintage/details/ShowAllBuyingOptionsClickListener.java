/*
 * Hands a tap to the section's openBuyingOptions with the vintage and price availability that were
 * fixed when the listener was made, so later changes to the section do not change what is opened.
 */
package app.vintage.details;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;

/** Opens all buying options of the vintage. */
public class ShowAllBuyingOptionsClickListener implements View.OnClickListener {
    public final VintageDetailsSection section;
    public final Vintage vintage;
    public final PriceAvailabilityBackend priceAvailability;

    public ShowAllBuyingOptionsClickListener(VintageDetailsSection section, Vintage vintage, PriceAvailabilityBackend priceAvailability) {
        this.section = section;
        this.vintage = vintage;
        this.priceAvailability = priceAvailability;
    }

    @Override
    public void onClick(View v) {
        // All of the work is done by the section.
        section.openBuyingOptions(vintage, priceAvailability);
    }
}
