/*
 * Configures a PromoOffer for a top list. Prices show only when the list is an offer, adventure
 * events go to the given listener, and the cards come from the backend vintages in list order.
 */
package market.toplist;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.quadalio.helpers.AdventureSession;
import app.quadalio.market.adapters.PromoOffer;
import market.explore.AdventureListener;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.ArrayList;
import java.util.List;

/** The cards of a top list, in its order; an offer's list shows prices. */
public class TopListAdapter extends PromoOffer {

    public TopListAdapter(FragmentActivity activity, FragmentManager fragmentManager, List<VintageBackend> vintages,
            boolean isOffer, AdventureSession source, AdventureListener listener) {
        super(activity, fragmentManager, source);
        this.showPrices = isOffer;
        this.adventureListener = listener;
        // The vintages are copied into a new list typed by Vintage, so it can be passed to
        // setQuadalio.
        setQuadalio(new ArrayList<Vintage>(vintages));
    }
}
