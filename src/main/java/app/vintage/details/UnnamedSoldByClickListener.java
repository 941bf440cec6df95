package app.vintage.details;

import com.soltator.restmanager.vivinomodels.MerchantBackend;

/** The sold-by line of a merchant without a name: opens its wines all the same. */
public class UnnamedSoldByClickListener extends SoldByClickListener {

    public UnnamedSoldByClickListener(VintageDetailsSection section, MerchantBackend merchant) {
        super(section, merchant);
    }
}
