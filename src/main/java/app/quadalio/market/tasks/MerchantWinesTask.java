package app.quadalio.market.tasks;

import app.quadalio.api.ApiClient;
import app.quadalio.market.adapter.MarketBandsAdapter;

import java.io.IOException;
import java.util.List;

/** Loads (blocking) the wines a merchant sells in the user's market, as a band's cards. */
public class MerchantWinesTask {

    public List<String> load(MarketBandsAdapter adapter, long merchantId) throws IOException {
        return adapter.cards(ApiClient.getInstance().getService()
                .explore("merchant_ids[]=" + merchantId + "&country_code=" + ApiClient.getCountryCode(), 10).execute());
    }
}
