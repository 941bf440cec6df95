/*
 * Opens the quantity picker for the section's best price when Buy is tapped: it works out which
 * vintage the price belongs to, then passes that id, the given vintage's id, the merchant id and
 * the host's origin and source screen.
 */
package app.vintage.details;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;

/** Buy: the quantity picker for the shown price of the merchant (the priced vintage, asked for the page's). */
public class BuyButtonClickListener implements View.OnClickListener {
    public final VintageDetailsSection section;
    public final PriceAvailabilityBackend priceAvailability;
    public final Vintage vintage;
    public final MerchantBackend merchant;
    public final UserVintage userVintage;

    public BuyButtonClickListener(VintageDetailsSection section, PriceAvailabilityBackend priceAvailability, Vintage vintage,
                                  MerchantBackend merchant, UserVintage userVintage) {
        this.section = section;
        this.priceAvailability = priceAvailability;
        this.vintage = vintage;
        this.merchant = merchant;
        this.userVintage = userVintage;
    }

    @Override
    public void onClick(View v) {
        // The price may be for another vintage than the one given: a price for vintage 12 with
        // vintage 34 passes 12 and 34; with no price vintage both are 34.
        long pricedVintageId = priceAvailability != null && priceAvailability.vintage != null ? priceAvailability.vintage.id : vintage.getId();
        QuantityPickerBottomSheetDialogFragment picker = QuantityPickerBottomSheetDialogFragment.newInstanceForPrice(section.bestPrice,
                pricedVintageId, vintage.getId(), merchant.getId(), section.host.getOrigin(), section.host.getFromScreen());
        picker.show(section.host.getActivity().getSupportFragmentManager(), picker.getTag());
    }
}
