/*
 * Robolectric tests of the vintage details page against a stub server. `open` launches the page
 * the way the app does, with `WineDetailsLauncher` from a blank activity, and waits until the
 * merged adapter has items. `row` binds a section's first item straight from the merged adapter
 * instead of scrolling to it. From the page, tests follow the rating graph to the latest reviews,
 * a review to translation, the top section to buying options (with and without a server), and the
 * edit menu to a year correction. The last test opens a vintage that has no facts, stars or
 * reviews.
 */
package com.soltator.activities;

import static com.soltator.checkout.activities.WineClubSignupTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.labelscan.ui.RatingGraphViewHolder;
import app.quadalio.common.WineDetailsLauncher;
import app.ui.friendactions.OnlineItemViewHolder;
import app.vintage.details.VintageDetailsSection;
import app.vintage.reviews.ReviewsSection;

import com.google.gson.JsonObject;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import soltator.web.app.R;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class VintageDetailsTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * The page is built from the intent the launcher started, so its extras match a real launch
     * from another screen.
     */
    static VintageDetailsActivity open(long vintageId) throws InterruptedException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserVintage vintage = new UserVintage();
        vintage.vintage_id = vintageId;
        WineDetailsLauncher launcher = new WineDetailsLauncher(from);
        launcher.setVintage(vintage);
        launcher.launch();
        VintageDetailsActivity page = Robolectric.buildActivity(VintageDetailsActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        idleUntil(() -> page.mergedAdapter.getItemCount() > 0);
        return page;
    }

    /**
     * Relies on a section's view type being its index in the merged adapter's list. For example, a
     * section stored third gets type 2. The section's item 0 is then converted to a global
     * position so it binds that section's first item.
     */
    static RecyclerView.ViewHolder row(VintageDetailsActivity page, Object binder) {
        RecyclerView.Adapter adapter = page.mergedAdapter;
        int type = page.mergedAdapter.adapters.indexOf(binder);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(page.recyclerView, type);
        adapter.onBindViewHolder(holder, page.mergedAdapter.toGlobalPosition(page.mergedAdapter.adapters.get(type), 0));
        return holder;
    }

    @Test
    public void pageShowsFactsStarsHighlightsAndReviewsThatOpenTheirScreens() throws Exception {
        // the languages the translation service named when last asked
        CoreApplication.app.getPreferences().edit().putStringSet("PREF_KEY_BING_SUPPORTED_LANGUAGES", Set.of("en", "fr")).apply();
        // Vintage 1's facts show a natural cork closure and an ageing row, and one highlight.
        VintageDetailsActivity page = open(1);
        assertEquals("Natural cork", page.wineFactsAdapter.closureRenderer.text);
        assertTrue(page.wineFactsAdapter.ageingRenderer.visible);
        assertEquals(1, page.highlightsSection.highlightsAdapter.getItemCount());

        RatingGraphViewHolder graph = (RatingGraphViewHolder) row(page, page.ratingGraph);
        // The rating graph counts one five-star rating and no two-star ratings.
        assertEquals("1", graph.fiveRatingText.getText().toString());
        assertEquals("0", graph.twoRatingText.getText().toString());
        graph.fiveStarLayout.performClick();
        Intent latest = shadowOf(page).getNextStartedActivity();
        // Tapping the five-star bar opens the latest-reviews screen filtered to a rating of 5.
        assertEquals(5, latest.getIntExtra("rate", 0));
        LatestActivity reviews = Robolectric.buildActivity(LatestActivity.class, latest).setup().get();
        idleUntil(() -> reviews.adapter.getCount() > 0);
        assertEquals(1, reviews.adapter.getCount());
        // The single five-star review is the French one.
        assertTrue(reviews.adapter.getItem(0).contains("Très bon vin"));

        ReviewsSection.ReviewsViewHolder helpful = (ReviewsSection.ReviewsViewHolder) row(page, page.reviewsSection);
        // The helpful-reviews section shows two reviews, the French one first.
        assertEquals(2, helpful.reviewItems.getChildCount());
        ViewGroup first = (ViewGroup) helpful.reviewItems.getChildAt(0);
        assertEquals("Très bon vin, fruité et long", ((TextView) first.findViewById(R.id.review)).getText().toString());
        assertFalse(((TextView) first.findViewById(R.id.extra)).getText().toString().contains("1970")); // the server's time, in milliseconds
        first.findViewById(R.id.translate).performClick();
        Intent translate = shadowOf(page).getNextStartedActivity();
        assertEquals(TranslationActivity.class.getName(), translate.getComponent().getClassName());
        // Translation starts from French, which is in the language set seeded above.
        assertEquals("fr", translate.getStringExtra("BUNDLE_KEY_FROM"));
        // The recent-reviews section binds three reviews.
        assertEquals(3, ((ReviewsSection.ReviewsViewHolder) row(page, page.recentReviewsSection)).reviewItems.getChildCount());
    }

    /**
     * Adds a merchant with status 2 and a US dollar price for vintage 1 at that merchant, with a
     * link to its shop.
     */
    void addOnlineShop(long id, String name, double amount) {
        JsonObject shop = new JsonObject();
        shop.addProperty("id", id);
        shop.addProperty("name", name);
        shop.addProperty("status", 2);
        server.server.db.put("merchants", shop);
        JsonObject price = new JsonObject();
        price.addProperty("vintage_id", 1);
        price.addProperty("country", "us");
        price.addProperty("amount", amount);
        price.addProperty("currency", "USD");
        price.addProperty("merchant_id", id);
        price.addProperty("url", "https://shop.example/" + id);
        server.server.db.put("prices", price);
    }

    @Test
    public void topShowsTheCheapestShopInTheAppAndAllBuyingOptionsListOnlineShopsCheapestFirst() throws Exception {
        // These two shops cost 36 and 30. Both are dearer than the $28.50 the top section should
        // show.
        addOnlineShop(7, "Web Wines", 36);
        addOnlineShop(8, "Net Cellar", 30);
        VintageDetailsActivity page = open(1);
        View top = row(page, page.detailsSection).itemView;
        assertEquals("Hillside Cabernet Sauvignon 2018", ((TextView) top.findViewById(R.id.wine_name)).getText().toString());
        assertEquals("Stag Hill Cellars", ((TextView) top.findViewById(R.id.winery_name)).getText().toString());
        assertEquals("$28.50", ((TextView) top.findViewById(R.id.vc_buy_button)).getText().toString());
        assertEquals("Sold by Bay Cellars, California", ((TextView) top.findViewById(R.id.vc_sold_by)).getText().toString());

        top.findViewById(R.id.show_all_buying_options_container).performClick();
        BuyingOptionsActivity options = Robolectric.buildActivity(BuyingOptionsActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // Five items and two online shops mean the buying options have loaded.
        idleUntil(() -> options.adapter.getItemCount() == 5 && options.onlineShops.size() == 2);
        // The online shops are switched on directly, and their rows are bound at positions 5 and 6
        // with view type 3.
        options.adapter.showOnlineShops = true;
        RecyclerView list = options.findViewById(R.id.recycler_view);
        for (int position = 5; position < 7; position++) {
            OnlineItemViewHolder shop = (OnlineItemViewHolder) options.adapter.onCreateViewHolder(list, 3);
            options.adapter.onBindViewHolder(shop, position);
            // Cheapest first: Net Cellar at 30 comes before Web Wines at 36.
            assertEquals(position == 5 ? "Net Cellar" : "Web Wines", shop.soldBy.getText().toString());
        }
    }

    @Test
    public void buyingOptionsThatCannotBeLoadedSayWhy() throws Exception {
        VintageDetailsActivity page = open(1);
        row(page, page.detailsSection).itemView.findViewById(R.id.show_all_buying_options_container).performClick();
        // The server stops after the tap but before the buying options screen is built, so that
        // screen's load fails.
        server.server.stop();
        BuyingOptionsActivity options = Robolectric.buildActivity(BuyingOptionsActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The error dialog names a missing internet connection.
        assertEquals(options.getString(R.string.no_internet_connection),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theYearOfTheUsersWineIsCorrectedByAVintageFoundByName() throws Exception {
        // The user id and a `UserVintage` for user 1 and vintage 1 are stored, so the vintage
        // counts as the user's wine.
        CoreApplication.instance.getPreferences().edit().putLong("userId", 1L).commit();
        UserVintage mine = new UserVintage();
        mine.user_id = 1L;
        mine.vintage_id = 1L;
        app.database.DatabaseHelper.getUserVintageDao().insert(mine);
        VintageDetailsActivity page = open(1);
        ((VintageDetailsSection.TopDetailsViewHolder) row(page, page.detailsSection)).editButton.performClick();
        org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.correct_year, 0);
        Intent asked = shadowOf(page).getNextStartedActivityForResult().intent;
        // The correction screen is asked to offer one year, 2018.
        assertEquals(java.util.List.of("2018"), asked.getStringArrayListExtra("options"));

        app.quadalio.corrections.activities.OptionsActivity options = Robolectric.buildActivity(app.quadalio.corrections.activities.OptionsActivity.class, asked).setup().get();
        com.soltator.usercorrections.fragments.SearchVintageResultsFragment picker =
                (com.soltator.usercorrections.fragments.SearchVintageResultsFragment) options.getSupportFragmentManager().getFragments().get(0);
        ((android.widget.EditText) ((ViewGroup) picker.getView()).getChildAt(0)).setText("hillside");
        // Two vintages match. Waiting for `loading` to be false ensures both rows exist before the
        // layout.
        idleUntil(() -> picker.adapter.items.size() == 2 && !picker.adapter.loading);
        picker.recyclerView.measure(1000, 100000);
        picker.recyclerView.layout(0, 0, 1000, 100000);
        // Clicks the result whose text ends in 2019, choosing that vintage.
        for (int i = 0; i < picker.recyclerView.getChildCount(); i++) {
            View child = picker.recyclerView.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().endsWith("2019")) {
                child.performClick();
            }
        }
        // Hands the picker's result back to the page as if the picker had finished.
        shadowOf(page).receiveResult(asked, Activity.RESULT_OK, shadowOf(options).getResultIntent());
        // The user's local corrections now hold 2019 as the vintage year.
        assertEquals("2019", app.database.DatabaseHelper.getUserVintageDao().load(mine.getLocal_id()).getLocal_corrections().vintage_year);
    }

    @Test
    public void vintageWithoutFactsStarsOrReviewsShowsOnlyWhatItHas() throws Exception {
        // Vintage 4 has no closure, stars, highlights or recent reviews. Its reviews section is
        // empty and shows the rare-wine label instead.
        VintageDetailsActivity page = open(4);
        assertFalse(page.wineFactsAdapter.closureRenderer.visible);
        assertEquals(0, page.ratingGraph.getItemCount());
        assertEquals(0, page.highlightsSection.highlightsAdapter.getItemCount());
        assertFalse(page.mergedAdapter.adapters.contains(page.recentReviewsSection));
        ReviewsSection.ReviewsViewHolder reviews = (ReviewsSection.ReviewsViewHolder) row(page, page.reviewsSection);
        assertEquals(0, reviews.reviewItems.getChildCount());
        assertEquals(android.view.View.VISIBLE, reviews.rareWineLabel.getVisibility());
    }
}
