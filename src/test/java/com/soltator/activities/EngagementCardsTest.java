package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.flow.Waits;
import app.core.events.ShareReviewEvent;
import app.database.DatabaseHelper;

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
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import soltator.web.app.R;

/** Engagement cards: a tip with its button, the checkout card, similar wines and sharing a review. */
@RunWith(RobolectricTestRunner.class)
public class EngagementCardsTest {

    @Before
    public void aRatedWine() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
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
        for (long id : new long[] {300L, 301L}) {
            Vintage vintage = new Vintage();
            vintage.id = id;
            vintage.wine_id = 30L;
            vintage.name = "Reserva " + id;
            vintage.year = "2015";
            DatabaseHelper.getVintageDao().insertOrReplace(vintage);
        }
        VintageStatistics statistics = new VintageStatistics();
        statistics.id = 300L;
        statistics.ratings_average = 4.1f;
        CoreApplication.getDatabase().getVintageStatisticsDao().insertOrReplace(statistics);
    }

    @After
    public void signOutOfTwitter() {
        TwitterAuthClient.account = null;
    }

    @Test
    public void aTipCardShowsItsTextAndItsButtonOpensItsScreen() {
        Activity card = Robolectric.buildActivity(EngagementActivity.class, new Intent().putExtra("engagement_id", 9)).setup().get();
        assertEquals(card.getString(R.string.engagement_title_9), ((TextView) card.findViewById(R.id.title)).getText().toString());
        assertEquals(card.getString(R.string.engagement_button_9), ((TextView) card.findViewById(R.id.button)).getText().toString());
        card.findViewById(R.id.button).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        assertTrue(card.isFinishing() && CoreApplication.instance.getPreferences().getBoolean("EngagementCard-97", false));
    }

    @Test
    public void theTipsAndRankCardsOpenTheCommunitysTipsAndTheUsersRank() {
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
        userStyle.ranking_country_id = DatabaseHelper.getRankingDao().insert(country);
        DatabaseHelper.getUserWineStyleDao().insert(userStyle);

        assertEquals("Reserva 300: Decant it an hour before", firstLine(tappedCard(2), CommunityTipsActivity.class));
        assertEquals("Rioja Red: number 3 of 120 tasters in your country", firstLine(tappedCard(6), RankActivity.class));
    }

    private static Intent tappedCard(int id) {
        Activity card = Robolectric.buildActivity(EngagementActivity.class, new Intent().putExtra("engagement_id", id)).setup().get();
        card.findViewById(R.id.button).performClick();
        return shadowOf(card).getNextStartedActivity();
    }

    private static String firstLine(Intent intent, Class<? extends Activity> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        return ((ListView) activity.findViewById(R.id.list)).getAdapter().getItem(0).toString();
    }

    @Test
    public void theCheckoutCardOffersTheCheapestPrice() {
        CheckoutPriceBackend dear = new CheckoutPriceBackend();
        dear.amount = 19.99f;
        CheckoutPriceBackend cheap = new CheckoutPriceBackend();
        cheap.amount = 12.5f;
        cheap.id = 2;
        dear.currency = cheap.currency = java.util.Currency.getInstance("USD");
        Intent intent = new Intent().putExtra("engagement_id", 19).putExtra("arg_merchant_name", "Bay Cellars")
                .putExtra("arg_checkout_prices", new ArrayList<>(Arrays.asList(dear, cheap)));
        Activity card = Robolectric.buildActivity(EngagementActivity.class, intent).setup().get();
        assertEquals(View.GONE, card.findViewById(R.id.button).getVisibility());
        assertEquals(card.getString(R.string.buy_today_from_x, "Bay Cellars"), ((TextView) card.findViewById(R.id.text)).getText().toString());
        card.findViewById(R.id.vc_buy_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        assertEquals(2, ((CheckoutPriceBackend) shadowOf(card).getResultIntent().getSerializableExtra("arg_checkout_price")).id);
    }

    @Test
    public void theSimilarWinesCardListsThemAndExploresWinesOfTheStyle() {
        Intent intent = new Intent().putExtra("vintage", 300L).putExtra("similar_wines", new ArrayList<>(Arrays.asList(301L)));
        Activity card = Robolectric.buildActivity(EngagementExplorerActivity.class, intent).setup().get();
        assertTrue(((TextView) card.findViewById(R.id.text)).getText().toString().contains("Rioja Red"));
        assertEquals(1, ((RecyclerView) card.findViewById(R.id.similar_wines)).getAdapter().getItemCount());
        card.findViewById(R.id.button).performClick();
        Intent explore = shadowOf(card).getNextStartedActivity();
        assertEquals(ExploreResultsActivity.class.getName(), explore.getComponent().getClassName());
    }

    @Test
    public void sharingAReviewSignsInToTwitterThenPostsTheShare() {
        UserVintage userVintage = new UserVintage();
        userVintage.user_id = 7L;
        userVintage.vintage_id = 300L;
        DatabaseHelper.getUserVintageDao().insert(userVintage);
        TwitterAuthClient.account = new TwitterSession(new TwitterAuthToken("t", "s"), 5L, "anna_tweets");
        Waits events = Waits.recordEvents();
        Intent intent = new Intent().putExtra("engagement_id", 18).putExtra("vintage", 300L).putExtra("current_rating", 4f)
                .putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id()).putExtra("ARG_NOTE", "Ripe and round");
        Activity card = Robolectric.buildActivity(EngagementSocialActivity.class, intent).setup().get();
        card.findViewById(R.id.button_0).performClick();

        ShareReviewEvent share = events.event(ShareReviewEvent.class);
        assertEquals("Ripe and round", share.note);
        assertEquals(4f, share.rating, 0f);
        assertTrue(card.isFinishing() && CoreApplication.instance.getPreferences().getBoolean("EngagementCardShared-187", false));
    }
}
