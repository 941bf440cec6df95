/*
 * Passes a tap to the section's static openMerchantResults with the merchant given at
 * construction.
 */
package app.vintage.details;

import android.view.View;

import com.soltator.restmanager.vivinomodels.MerchantBackend;

/** Opens the wines of the merchant that sells the shown price. */
public class SoldByClickListener implements View.OnClickListener {
    public final VintageDetailsSection section;
    public final MerchantBackend merchant;

    public SoldByClickListener(VintageDetailsSection section, MerchantBackend merchant) {
        this.section = section;
        this.merchant = merchant;
    }

    @Override
    public void onClick(View v) {
        // The section goes in as an argument because the method is static.
        VintageDetailsSection.openMerchantResults(section, merchant);
    }
}
