/*
 * Calls the REST service through the shared ApiClient against a stub server seeded with two users
 * and a small catalogue. It checks follow requests, adding and reviewing a wine, catalogue and
 * price lookups, and the translation token check. Signing in with a password switches which user
 * the later calls act as, so the order of logins in a test decides who makes each call. Failed
 * calls are judged by their HTTP code or by the error code parsed from the error body.
 */
package app.quadalio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.account.auth.AuthApi;

import com.soltator.jsonModels.ErrorResponse;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.restmanager.jsonModels.Language;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.UserWineStyleBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.retrofit.TopListInclude;

import java.util.HashSet;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private static SoltatorGoRestInterface api() {
        return ApiClient.getInstance().getService();
    }

    /**
     * Parses the error body as an ErrorResponse with the client's own JSON parser and returns its
     * code. The error body stream can be read only once.
     */
    private static String error(Response<?> response) throws Exception {
        return ApiClient.jsonParser.fromJson(response.errorBody().charStream(), ErrorResponse.class).getError().getCode();
    }

    @Test
    public void followingAHiddenProfileWaitsForTheOwnersAcceptance() throws Exception {
        AuthApi.loginWithPassword("anna@users.example", "anna-secret");
        // The first user follows user 2, whose profile is hidden. The profile stays closed with
        // 403 while the request waits.
        assertTrue(api().followUser(2).execute().isSuccessful());
        assertEquals(403, api().getUserInfo(2, true, true).execute().code());

        AuthApi.loginWithPassword("ben@users.example", "ben-secret");
        // The owner's first notification is the follow request, and accepting it opens the profile
        // to the follower.
        assertEquals("follow_request", api().getUserNotifications(2, 0, 50).execute().body().get(0).get("type").getAsString());
        assertTrue(api().acceptFollowRequest(1).execute().isSuccessful());

        AuthApi.loginWithPassword("anna@users.example", "anna-secret");
        // Once accepted, the profile can also be looked up by its handle. Unfollowing closes it
        // again with 403.
        assertEquals("Ben", api().getUserInfo("ben", true, true).execute().body().getAlias());
        assertTrue(api().unfollowUser(2).execute().isSuccessful());
        assertEquals(403, api().getUserInfo(2, true, true).execute().code());
    }

    @Test
    public void anAddedWineAndItsReviewAreStoredAndCountInTheUsersStyle() throws Exception {
        AuthApi.loginWithPassword("anna@users.example", "anna-secret");
        // Only the personal note is set, and it comes back later on the stored user vintage.
        AddWineBody body = new AddWineBody(null, null, null, "Birthday");
        UserVintageBackend added = api().addWine(1, 3, body).execute().body();

        // A zero rating is refused with invalid_rating and counts for nothing: the style below
        // shows one rating, the 4.5 alone.
        Response<ReviewBackend> refused = api().createReview(added.getId(), 0f, "None").execute();
        assertEquals("invalid_rating", error(refused));
        ReviewBackend review = api().createReview(added.getId(), 4.5f, "Dark fruit").execute().body();

        assertEquals("Dark fruit", api().getReview(review.getId()).execute().body().note);
        UserVintageBackend stored = api().getUserVintage(added.getId(), true).execute().body();
        assertEquals("Birthday", stored.personal_note);
        assertEquals(review.getId(), stored.review.getId());
        // The style's average equals its only rating, 4.5, which a float holds exactly, so the
        // assert allows no tolerance.
        UserWineStyleBackend style = api().getUserStyle(1, 1).execute().body();
        assertEquals(1, (int) style.ratings_count);
        assertEquals(4.5f, style.ratings_average, 0f);
    }

    @Test
    public void theCatalogueComesFromTheSeedAndThePriceRangeFromTheUsersMarket() throws Exception {
        VintageBackend vintage = api().getVintageDetails("1", true, TopListInclude.reference, true, null, null, null).execute().body();
        assertEquals("2018", vintage.year);
        assertEquals("Stag Hill Cellars", api().getWineryDetails(1).execute().body().name);
        assertEquals(2, api().getWineCritics().execute().body().size());

        AuthApi.loginWithPassword("ben@users.example", "ben-secret");
        // The price range follows the signed-in user's market. For the second user that is DKK,
        // with a default maximum of 350.
        PriceRange range = api().getPriceRange().execute().body();
        assertEquals("DKK", range.currency.getCurrencyCode());
        assertEquals(350f, range.defaults.maximum, 0f);
    }

    @Test
    public void theTranslatorListsItsLanguagesOnlyForATokenItIssued() throws Exception {
        // The token comes from the stub's own issuer and is sent to the translator in a Bearer
        // header.
        String token = ApiClient.getInstance().tokenApi.issueToken().execute().body();

        Language language = ApiClient.getInstance().translateApi.getLanguagesForTranslate("Bearer " + token).execute().body();

        assertEquals(new HashSet<>(Arrays.asList("en", "da", "fr")), language.translation.keySet());
        // A token the issuer did not hand out is refused with 401.
        assertEquals(401, ApiClient.getInstance().translateApi.getLanguagesForTranslate("Bearer x").execute().code());
    }
}
