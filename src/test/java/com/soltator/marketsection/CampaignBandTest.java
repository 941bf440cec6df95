/*
 * Signs in, builds the main activity and takes the market fragment from page 0 of its pager. It
 * then waits until a band titled after the merchant appears and checks the cards of the first band
 * that has no type, in their order.
 */
package com.soltator.marketsection;

import static app.account.flow.Waits.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.quadalio.market.adapter.MarketBandsAdapter;

import com.soltator.activities.MainActivity;
import com.soltator.marketsection.activities.ShoppingCartActivityTest;

import org.junit.Test;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class CampaignBandTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void theMarketTabShowsTheMarketsCampaignWithItsPreloadedWines() throws Exception {
        // Uses the shared sign-in, which sets up Picasso, logs in user 1 and empties the cached
        // carts.
        new ShoppingCartActivityTest().signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        MerchandizingFragment market = (MerchandizingFragment) main.pagerAdapter.getRegisteredFragment(0);
        // Rows load in the background, so the test polls until the merchant's band is listed.
        waitFor(() -> market.marketAdapter.rows.stream().anyMatch(row -> "Picks of Hillside Wine Shop".equals(row.title)));
        // The campaign band is told apart by its null type. findFirst takes the first such row in
        // list order.
        MarketBandsAdapter.Row campaign = market.marketAdapter.rows.stream().filter(row -> row.type == null).findFirst().get();
        // Three wines in this exact order; a change of order fails the check.
        assertEquals(Arrays.asList("Hillside Cabernet Sauvignon 2018", "Hillside Cabernet Sauvignon 2019", "Reserve Cabernet Sauvignon 2017"), campaign.cards);
    }
}
