package app.quadalio.market.explore;

import app.market.bands.MixedCaseBand;

import com.soltator.restmanager.vivinomodels.CartBackend;

import market.explore.MixedCasePresenter;

/** Gives the cart's bands the changed cart. */
public class CartBandUpdater {

    public static void refresh(CartBackend cart, MixedCaseBand band) {
        MixedCasePresenter.bind(cart, band);
    }
}
