package com.soltator.marketsection.activities;

import static app.account.flow.Waits.waitFor;
import static com.soltator.marketsection.activities.ShoppingCartActivityTest.fill;
import static com.soltator.marketsection.activities.ShoppingCartActivityTest.shown;
import static org.junit.Assert.assertEquals;

import app.market.bands.ColorPicksBand;

import com.soltator.marketsection.ShoppingCartFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ColorPicksBandTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void theCartShowsTheMerchantsBestRedsForTheUserButNoWhitesItLacks() throws Exception {
        new ShoppingCartActivityTest().signIn();
        fill(501, 1);
        ShoppingCartActivity activity = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        waitFor(() -> shown(activity) instanceof ShoppingCartFragment && ((ShoppingCartFragment) shown(activity)).mergeAdapter.adapters.stream()
                .anyMatch(band -> band instanceof ColorPicksBand && ((ColorPicksBand) band).loaded));
        ColorPicksBand reds = (ColorPicksBand) ((ShoppingCartFragment) shown(activity)).mergeAdapter.adapters.stream()
                .filter(band -> band instanceof ColorPicksBand && ((ColorPicksBand) band).loaded).findFirst().get();
        assertEquals("Best reds for you", reds.getTitle());
        // the merchant's other two reds; the wine in the cart is left out
        assertEquals(2, reds.section.getItemCount());
        waitFor(() -> ((ShoppingCartFragment) shown(activity)).mergeAdapter.adapters.stream()
                .filter(band -> band instanceof ColorPicksBand && !((ColorPicksBand) band).loaded).count() == 1);
    }
}
