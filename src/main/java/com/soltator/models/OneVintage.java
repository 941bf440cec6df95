/*
 * A chapter item for one vintage, with its price availability and checkout price. It records which
 * session it came from and whether its loading call has completed.
 */
package com.soltator.models;

import app.quadalio.helpers.AdventureSession;

import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

/** One wine, with its price. */
public class OneVintage extends ChapterContentItemBase {
    public Vintage vintage;
    public PriceAvailabilityType priceAvailabilityType;
    public CheckoutPriceBackend checkoutPrice;
    /**
     * WINE_ADVENTURE unless the JSON or the caller sets another value; the initialiser runs
     * because Gson uses the no-args constructor.
     */
    public AdventureSession source = AdventureSession.WINE_ADVENTURE;
    public boolean callComplete;
}
