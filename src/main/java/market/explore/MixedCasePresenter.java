package market.explore;

import android.view.View;
import android.widget.ImageView;

import app.market.bands.MixedCaseBand;

import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedCases;
import com.soltator.restmanager.vivinomodels.CartBackend;

/** The state of a mixed case banner: whether it was tracked as shown and whether its bottles animate. */
public class MixedCasePresenter {
    public boolean bannerTracked;
    public boolean shouldAnimate;
    public boolean animated;

    /** The first case that has wines in it, or null. */
    public static MixedCase selectMixedCase(MixedCases mixedCases) {
        if (mixedCases != null && mixedCases.cases != null) {
            for (MixedCase mixedCase : mixedCases.cases) {
                if (mixedCase.contents != null && !mixedCase.contents.isEmpty()) {
                    return mixedCase;
                }
            }
        }
        return null;
    }

    public static MixedCase toMixedCase(MixedCases mixedCases) {
        return selectMixedCase(mixedCases);
    }

    /** Gives the banner the changed cart: a case is offered only while the cart holds one wine. */
    public static void bind(CartBackend cart, MixedCaseBand band) {
        if (band == null || cart == null) {
            return;
        }
        band.cart = cart;
        if (cart.items == null || cart.items.size() != 1) {
            band.loaded = false;
        }
        band.parentAdapter.notifyDataSetChanged();
    }

    /** Shows the bottle of the case's wine at index, or hides the view when the case has fewer wines. */
    public void bindBottle(MixedCase mixedCase, int index, ImageView view) {
        if (index < mixedCase.contents.size()) {
            view.setVisibility(View.VISIBLE);
            view.post(new BottleImageLoader(mixedCase, index, view));
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
