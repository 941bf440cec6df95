/*
 * Exercises the engagement card screens on a local database seeded in setup. It holds user 7, the
 * style Rioja Red, its two wines 30 and 31, and three vintages that each have a 4.1 average
 * rating. The helpers chain one flow: savedReview saves a review and returns the card it started,
 * tappedCard presses that card's button and returns the next screen, and firstLine opens that
 * screen and reads its first list item. Preferences named EngagementCard- followed by a card id
 * and the user id mark cards as seen. Twitter's static account and posted statuses are cleared
 * after each test.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.flow.Waits;
import app.database.DatabaseHelper;

import com.facebook.AccessToken;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Ranking;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageStatistics;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.workers.QueuedWork;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import soltator.web.app.R;
import stubserver.ServerRule;

/**
 * Engagement cards: a tip with its button, the checkout card, and the cards a saved review shows once each: sharing
 * it, similar wines, the tips and the rank.
 */
@RunWith(RobolectricTestRunner.class)
public class EngagementCardsTest {
    @Rule public final ServerRule server = new ServerRule();

    @Before
    public void aRatedWine() {
        // Sets up Picasso's content provider before any card screen is built.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // Signs in as user 7 and clears profile_modified; user 7 is also the suffix of every
        // seen-card key below.
        CoreApplication.instance.getPreferences().edit().putLong("userId", 7L).putBoolean("profile_modified", false).commit();
        User user = new User();
        user.id = 7L;
        DatabaseHelper.getUserDao().insertOrReplace(user);
        WineStyle style = new WineStyle();
        style.id = 3L;
        style.name = "Rioja Red";
        DatabaseHelper.getWineStyleDao().insertOrReplace(style);
        Wine wine = new Wine();
        wine.id = 30L;
        wine.name = "Reserva";
        wine.style_id = 3L;
        wine.type_id = WineType.RED;
        DatabaseHelper.getWineDao().insertOrReplace(wine);
        wine.id = 31L;
        wine.name = "Crianza";
        DatabaseHelper.getWineDao().insertOrReplace(wine);
        // Each vintage's wine is its id divided by ten: 300 and 301 belong to wine 30, and 310 to
        // wine 31.
        for (long id : new long[] {300L, 301L, 310L}) {
            Vintage vintage = new Vintage();
            vintage.id = id;
            vintage.wine_id = id / 10;
            vintage.name = "Reserva " + id;
            vintage.year = "2015";
            DatabaseHelper.getVintageDao().insertOrReplace(vintage);
            VintageStatistics statistics = new VintageStatistics();
            // The statistics row shares the vintage's id, which gives each of the three vintages
            // an average of 4.1.
            statistics.id = id;
            statistics.ratings_average = 4.1f;
            CoreApplication.getDatabase().getVintageStatisticsDao().insertOrReplace(statistics);
        }
    }

    @After
    public void signOutOfTwitter() {
        // Clears the static Twitter account and status list so one test's sign-in and posts are
        // not seen by the next.
        TwitterAuthClient.account = null;
        TwitterAuthClient.statuses.clear();
    }

    @Test
    public void aTipCardShowsItsTextAndItsButtonOpensItsScreen() {
        // Engagement id 9 selects the tip card, whose title and button strings are the ones named
        // with 9.
        Activity card = Robolectric.buildActivity(EngagementActivity.class, new Intent().putExtra("engagement_id", 9)).setup().get();
        assertEquals(card.getString(R.string.engagement_title_9), ((TextView) card.findViewById(R.id.title)).getText().toString());
        assertEquals(card.getString(R.string.engagement_button_9), ((TextView) card.findViewById(R.id.button)).getText().toString());
        card.findViewById(R.id.button).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        // The click finishes the card and records it as seen under EngagementCard-97, which is
        // card id 9 followed by user id 7.
        assertTrue(card.isFinishing() && CoreApplication.instance.getPreferences().getBoolean("EngagementCard-97", false));
    }

    @Test
    public void theTipsAndRankCardsOpenTheCommunitysTipsAndTheUsersRank() throws Exception {
        // A review of vintage 300 by another user, 8, gives the community tips screen the entry
        // that it lists first.
        Review review = new Review();
        review.userId = 8L;
        review.vintageId = 300L;
        review.note = "Decant it an hour before";
        DatabaseHelper.getReviewDao().insert(review);
        Ranking country = new Ranking();
        country.rank = 3;
        country.total = 120;
        UserWineStyle userStyle = new UserWineStyle();
        userStyle.user_id = 7L;
        userStyle.style_id = 3L;
        userStyle.ratings_count = 4;
        // The insert returns the new ranking's row id, which links user 7's Rioja Red entry to
        // rank 3 of 120.
        userStyle.ranking_country_id = DatabaseHelper.getRankingDao().insert(country);
        DatabaseHelper.getUserWineStyleDao().insert(userStyle);
        // Marks cards 18, 16, 3 and 12 as seen for user 7. The concatenation gives keys such as
        // EngagementCard-187, so after each save the assertions expect the tips card and then the
        // rank card.
        for (int seen : new int[] {18, 16, 3, 12}) {
            CoreApplication.instance.getPreferences().edit().putBoolean("EngagementCard-" + seen + 7, true).commit();
        }

        // Saving a review of 300 with a note leads to the tips card, whose button opens the
        // community tips, and those list the other user's note first.
        assertEquals("Reserva 300: Decant it an hour before", firstLine(tappedCard(savedReview(300L, 4f, "Dark fruit")), CommunityTipsActivity.class));
        // A second save, of 310 with an empty note, leads to the rank card, whose screen reads
        // rank 3 of 120 from the linked ranking.
        assertEquals("Rioja Red: number 3 of 120 tasters in your country", firstLine(tappedCard(savedReview(310L, 3f, "")), RankActivity.class));
    }

    /** The review screen's save, and the card it started. */
    private static Intent savedReview(long vintageId, float rating, String note) throws InterruptedException {
        // VINTAGE_ID and rate are the extras the review screen is opened with.
        Intent intent = new Intent().putExtra("VINTAGE_ID", vintageId).putExtra("rate", rating);
        ReviewBaseActivity review = Robolectric.buildActivity(ReviewBaseActivity.class, intent).setup().get();
        ((EditText) review.findViewById(R.id.review_note)).setText(note);
        review.findViewById(R.id.review_save).performClick();
        // Runs the jobs queued by the save, so the card it starts is there before it is read.
        QueuedWork.drainJobs();
        // Returns null if the save started nothing, and callers then fail when they read its
        // component.
        return shadowOf(review).getNextStartedActivity();
    }

    private static Intent tappedCard(Intent intent) {
        Activity card = Robolectric.buildActivity(EngagementActivity.class, intent).setup().get();
        card.findViewById(R.id.button).performClick();
        return shadowOf(card).getNextStartedActivity();
    }

    /**
     * Checks that the intent targets the expected screen before opening it, so a wrong card fails
     * here on the class names.
     */
    private static String firstLine(Intent intent, Class<? extends Activity> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The first item's toString is the line the tests compare.
        return ((ListView) activity.findViewById(R.id.list)).getAdapter().getItem(0).toString();
    }

    @Test
    public void theCheckoutCardOffersTheCheapestPrice() {
        CheckoutPriceBackend dear = new CheckoutPriceBackend();
        dear.amount = 19.99f;
        CheckoutPriceBackend cheap = new CheckoutPriceBackend();
        cheap.amount = 12.5f;
        cheap.id = 2;
        // Both prices are in US dollars; the cheap one at 12.5 carries id 2, and the dear one at
        // 19.99 keeps its default id.
        dear.currency = cheap.currency = java.util.Currency.getInstance("USD");
        // Card id 19 is the checkout card. The merchant name fills its text, and the ArrayList of
        // prices travels as a Serializable extra.
        Intent intent = new Intent().putExtra("engagement_id", 19).putExtra("arg_merchant_name", "Bay Cellars")
                .putExtra("arg_checkout_prices", new ArrayList<>(Arrays.asList(dear, cheap)));
        Activity card = Robolectric.buildActivity(EngagementActivity.class, intent).setup().get();
        // The checkout card hides the general button and sells through vc_buy_button instead.
        assertEquals(View.GONE, card.findViewById(R.id.button).getVisibility());
        assertEquals(card.getString(R.string.buy_today_from_x, "Bay Cellars"), ((TextView) card.findViewById(R.id.text)).getText().toString());
        card.findViewById(R.id.vc_buy_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        // The result intent carries the chosen price, and id 2 shows that the cheaper of the two
        // was picked.
        assertEquals(2, ((CheckoutPriceBackend) shadowOf(card).getResultIntent().getSerializableExtra("arg_checkout_price")).id);
    }

    @Test
    public void theSecondReviewShowsTheSimilarWinesCardThatExploresWinesOfTheStyle() throws Exception {
        // With no cards marked seen, the first save leads to the social card and the second to the
        // similar-wines card.
        assertEquals(EngagementSocialActivity.class.getName(), savedReview(300L, 4f, "Ripe").getComponent().getClassName());
        Intent intent = savedReview(310L, 3.5f, "");
        Activity card = Robolectric.buildActivity(EngagementExplorerActivity.class, intent).setup().get();
        assertTrue(((TextView) card.findViewById(R.id.text)).getText().toString().contains("Rioja Red"));
        // Two similar wines are expected, matching the two seeded wines of the style.
        assertEquals(2, ((RecyclerView) card.findViewById(R.id.similar_wines)).getAdapter().getItemCount());
        card.findViewById(R.id.button).performClick();
        Intent explore = shadowOf(card).getNextStartedActivity();
        assertEquals(ExploreResultsActivity.class.getName(), explore.getComponent().getClassName());
    }

    @Test
    public void aRatedReviewsNoteIsTheQuoteOfItsFacebookShare() throws Exception {
        Intent intent = savedReview(300L, 4f, "Ripe and round.");
        // linked as the review's upload links it
        UserVintage rated = DatabaseHelper.getUserVintageDao().loadAll().get(0);
        // Attaches the first saved review to the rated vintage and writes it back, so the social
        // card can reach the note through it.
        rated.setLocal_review(DatabaseHelper.getReviewDao().loadAll().get(0));
        rated.update();
        Activity card = Robolectric.buildActivity(EngagementSocialActivity.class, intent).setup().get();
        // Sets the Facebook token after the card is built so the share button finds a signed-in
        // account. The finally block clears it even if the click throws.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-300"));
        try {
            card.findViewById(R.id.button_1).performClick();
        } finally {
            AccessToken.setCurrentAccessToken(null);
        }
        // The first ShareDialog log line must end with the note, with its trailing full stop
        // dropped.
        assertTrue(ShadowLog.getLogsForTag("ShareDialog").get(0).msg.endsWith(" Ripe and round"));
    }

    @Test
    public void aSavedReviewsShareCardPostsItToTheUsersTwitterAccountOnceSignedIn() throws Exception {
        Winery winery = new Winery();
        winery.id = 5L;
        winery.twitter = "bodegasalto";
        // Winery 5 with a Twitter handle is tied to wine 30, so a post about vintage 300 can
        // mention that handle.
        DatabaseHelper.getWineryDao().insertOrReplace(winery);
        Wine wine = DatabaseHelper.getWineDao().load(30L);
        wine.winery_id = 5L;
        DatabaseHelper.getWineDao().update(wine);
        Activity card = Robolectric.buildActivity(EngagementSocialActivity.class, savedReview(300L, 4f, "Ripe and round")).setup().get();
        // With no Twitter account yet, the first tap leaves the card open and posts nothing.
        card.findViewById(R.id.button_0).performClick();
        assertFalse(card.isFinishing());

        // Setting the static account signs the user in, so the second tap posts.
        TwitterAuthClient.account = new TwitterSession(new TwitterAuthToken("t", "s"), 5L, "anna_tweets");
        card.findViewById(R.id.button_0).performClick();
        Waits.waitFor(() -> !TwitterAuthClient.statuses.isEmpty());
        // The single posted status holds the vintage name, the rating out of 5, the note and the
        // winery's handle.
        assertEquals(Arrays.asList("I rated Reserva 300 4/5: Ripe and round @bodegasalto"), TwitterAuthClient.statuses);
        // Posting finishes the card and records the share in preferences under
        // EngagementCardShared-187.
        assertTrue(card.isFinishing() && CoreApplication.instance.getPreferences().getBoolean("EngagementCardShared-187", false));
    }
}
