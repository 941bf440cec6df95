package app.quadalio.search.items;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;

/** A row of search results: a vintage, its price once known, and what a tap does. */
public class ListItem {
    public final Vintage vintage;
    public PriceAvailabilityResponse.Price price;
    public View.OnClickListener listener;

    public ListItem(Vintage vintage) {
        this.vintage = vintage;
    }
}
