/*
 * Sets up a PromoOffer for a row of backend vintages: it sets the super card flag and adventure
 * listener, then hands the list over.
 */
package app.quadalio.market.adapter;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.quadalio.helpers.AdventureSession;
import app.quadalio.market.adapters.PromoOffer;
import market.explore.AdventureListener;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.ArrayList;
import java.util.List;

/** The cards of a row of wines. */
public class VintageCardAdapter extends PromoOffer {

    public VintageCardAdapter(FragmentActivity activity, FragmentManager fragmentManager, List<VintageBackend> vintages,
            boolean isSuperCard, AdventureSession source, AdventureListener listener) {
        super(activity, fragmentManager, source);
        this.isSuperCard = isSuperCard;
        this.adventureListener = listener;
        // The copy gives setQuadalio a list of the base Vintage type, and later changes to the
        // caller's list don't reach the cards.
        setQuadalio(new ArrayList<Vintage>(vintages));
    }
}
