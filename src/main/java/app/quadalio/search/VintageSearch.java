package app.quadalio.search;

import app.quadalio.api.ApiClient;
import app.quadalio.helpers.CartSessionClearer;
import app.quadalio.helpers.VintageHelper;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.ExploreResult;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

/**
 * The wines a merchant sells in the user's market, found by explore: only those on sale (or not on
 * sale) when onSale is given, best matches for the user first when byMatch is set.
 */
public class VintageSearch {
    public final long merchantId;
    public final Boolean onSale;
    public final boolean save, byMatch;
    /** More of the explore query ("order_by=ratings", "wine_style_ids[]=3"...), or null. */
    public String filter;
    public List<Vintage> quadalio;
    public CartSessionClearer.PriceSection priceSection;

    public VintageSearch(long merchantId, Boolean onSale, boolean save, boolean byMatch) {
        this.merchantId = merchantId;
        this.onSale = onSale;
        this.save = save;
        this.byMatch = byMatch;
    }

    /** Runs the search (blocking); quadalio and priceSection hold the answer. */
    public void execute() throws IOException {
        String query = "merchant_ids[]=" + merchantId + "&country_code=" + ApiClient.getCountryCode()
                + (onSale != null ? "&on_sale=" + onSale : "") + (byMatch ? "&order_by=match" : "") + (filter != null ? "&" + filter : "");
        Response<ExploreResult> response = ApiClient.getInstance().getService().explore(query, 20).execute();
        if (response.isSuccessful()) {
            priceSection = CartSessionClearer.parseExploreResult(response.body(), save);
            quadalio = VintageHelper.toQuadalio(priceSection.vintageBackends);
        }
    }
}
