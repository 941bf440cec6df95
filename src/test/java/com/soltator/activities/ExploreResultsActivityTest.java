/*
 * Tests the explore results screen against a stub server: paging, the price filter with its
 * currency, and the developer page that opens one merchant's wines. open builds the screen from an
 * intent and waits until the results header has text and the adapter has at least one result.
 * names lists the vintage names the adapter holds, in order. Intents come from
 * FilterHelper.buildExplorerIntent with every argument null, plus extras for a price range or a
 * currency.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import app.quadalio.util.FeatureKey;

import com.google.gson.JsonObject;
import app.quadalio.util.FilterHelper;
import com.soltator.CoreApplication;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ExploreResultsActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private ExploreResultsActivity open(Intent intent) {
        ExploreResultsActivity activity = Robolectric.buildActivity(ExploreResultsActivity.class, intent).setup().get();
        // Waiting on both lets callers read the header and the adapter straight away once open
        // returns.
        Wait.until(() -> activity.resultsHeader.view.getText().length() > 0 && activity.adapter.getItemCount() > 0);
        return activity;
    }

    private static List<String> names(ExploreResultsActivity activity) {
        List<String> names = new ArrayList<>();
        activity.adapter.vintages.forEach(v -> names.add(v.getName()));
        return names;
    }

    @Test
    public void showsAPageAndTheNextOneOnScroll() {
        // Adds 21 vintages of wine 13, with ids 100 to 120, to the stub server.
        for (int i = 0; i < 21; i++) {
            JsonObject vintage = new JsonObject();
            vintage.addProperty("id", 100 + i);
            vintage.addProperty("wine_id", 13);
            vintage.addProperty("year", "2000");
            vintage.addProperty("name", "Page wine " + i);
            server.server.db.put("vintages", vintage);
        }
        ExploreResultsActivity activity = open(FilterHelper.buildExplorerIntent(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null));
        // The first page holds 20 vintages while the header reports a total of 30 wines.
        assertEquals(20, activity.adapter.vintages.size());
        assertEquals("30 wines", activity.resultsHeader.view.getText().toString());

        // Measuring and laying the list out at 1000 by 100000 pixels gives it child views before
        // the scroll callback is called by hand.
        activity.recyclerView.measure(1000, 100000);
        activity.recyclerView.layout(0, 0, 1000, 100000);
        // A downward scroll of 10 passed to the paging helper asks for the next page, and the test
        // waits until the adapter holds 30.
        activity.pagingHelper.onScrolled(activity.recyclerView, 0, 10);
        Wait.until(() -> activity.adapter.vintages.size() == 30);
    }

    @Test
    public void priceFilterCountsInTheCurrencyOfTheSearch() {
        // Stores a saved price range of 10 to 60 in USD, with the same bounds as defaults.
        CoreApplication.instance.getPreferences().edit().putString("PREF_KEY_PRICE_RANGE",
                "{\"currency\":\"USD\",\"price_range\":{\"minimum\":10,\"maximum\":60},\"defaults\":{\"minimum\":10,\"maximum\":60}}").commit();
        Intent intent = FilterHelper.buildExplorerIntent(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null)
                .putExtra("price_min", 15f).putExtra("price_max", 20f);
        // A 15 to 20 range with no currency extra returns these two wines in this order.
        assertEquals(List.of("Bodegas Monte Alto Crianza 2019", "Kowhai Bay Sauvignon Blanc 2022"), names(open(intent)));
        // the price given is kept as the user's range, which a search without one applies
        assertEquals(List.of("Bodegas Monte Alto Crianza 2019", "Kowhai Bay Sauvignon Blanc 2022"),
                names(open(FilterHelper.buildExplorerIntent(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null))));

        // Widening the same intent to 100 to 200 and setting DKK as the currency changes the
        // result to a single wine.
        intent.putExtra("price_min", 100f).putExtra("price_max", 200f).putExtra("currency", Currency.getInstance("DKK"));
        assertEquals(List.of("Bourgogne Rouge 2020"), names(open(intent)));
    }

    @Test
    public void developerPageOpensAMerchantsWinesAndListsTweaks() {
        SecretTestActivity secret = Robolectric.buildActivity(SecretTestActivity.class).setup().get();
        // The tweak list has one row for each FeatureKey value.
        assertEquals(FeatureKey.values().length, secret.tweakAdapter.getItemCount());
        // the field takes digits only: a typed letter is left out
        secret.merchantIdInput.setText("6b");
        assertEquals("6", secret.merchantIdInput.getText().toString());
        // The GO action on the field stores 6 as merchant_id and starts a results screen.
        secret.merchantIdInput.onEditorAction(EditorInfo.IME_ACTION_GO);

        Intent started = shadowOf(secret).getNextStartedActivity();
        assertEquals(6L, CoreApplication.instance.getPreferences().getLong("merchant_id", 0));
        // The started intent is opened as an explore screen and shows that merchant's two wines.
        assertEquals(List.of("Bodegas Monte Alto Crianza 2020", "Kowhai Bay Sauvignon Blanc 2022"), names(open(started)));
    }
}
