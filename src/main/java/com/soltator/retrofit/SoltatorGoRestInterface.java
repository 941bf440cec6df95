/*
 * Declares the backend's HTTP endpoints as Retrofit methods. Each annotation gives the verb and
 * relative path, and each parameter becomes a path segment, query parameter, form field, header or
 * request body. Nothing runs until the caller executes or enqueues the returned Call, whose type
 * says how the reply body is converted; Void ignores it. Null values of boxed query and field
 * parameters are left out of the request, while primitives are always sent. Ids one call returns,
 * such as cart, order or user vintage ids, are what the path parameters of later calls take.
 */
package com.soltator.retrofit;

import android.net.Uri;

import app.quadalio.scan.ScanMode;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.soltator.jsonModels.Announcement;
import com.soltator.jsonModels.FeedItem;
import com.soltator.jsonModels.NetPromoterPrompt;
import com.soltator.jsonModels.Promo;
import com.soltator.models.TakeoverBanner;
import com.soltator.restmanager.jsonModels.TopList;
import com.soltator.jsonModels.BasicUser;
import com.soltator.jsonModels.CommentBackend;
import com.soltator.jsonModels.MatchPercentageBackend;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.Notification;
import com.soltator.jsonModels.PlaceBackend;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.PurchaseOrderCancelBody;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SignalType;
import com.soltator.jsonModels.SocialNetwork;
import com.soltator.jsonModels.StoryBackend;
import com.soltator.jsonModels.Subtotal;
import com.soltator.jsonModels.TasteCharacteristics;
import com.soltator.jsonModels.UGCReportType;
import com.soltator.jsonModels.UserWineData;
import com.soltator.jsonModels.WineAdventure.AdventureBackend;
import com.soltator.jsonModels.WineAdventure.UserAdventureBackend;
import com.soltator.jsonModels.WineAdventure.UserAdventures;
import com.soltator.jsonModels.WineClub;
import com.soltator.jsonModels.WineClubBody;
import com.soltator.jsonModels.WineClubOptions;
import com.soltator.jsonModels.WineClubPayment;
import com.soltator.jsonModels.WineClubSubscription;
import com.soltator.jsonModels.WineClubSubscriptionInfo;
import com.soltator.jsonModels.WinePreferenceForm;
import com.soltator.jsonModels.AddressWSPayload;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.FieldError;
import com.soltator.jsonModels.address.Prefill;
import com.soltator.jsonModels.address.ValidShippingLocations;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.requestbodies.DeleteUserBackgroundBody;
import com.soltator.requestbodies.DeleteUserPhotoBody;
import com.soltator.requestbodies.PostCartBody;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.restmanager.jsonModels.GrapeDeepdive;
import com.soltator.restmanager.jsonModels.MenuScanFull;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.jsonModels.MixedCases;
import com.soltator.restmanager.jsonModels.NetPromoterType;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CompetitionBackend;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.RegionBackend;
import com.soltator.restmanager.vivinomodels.UserWineStyleBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineCriticBackend;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;
import com.soltator.restmanager.vivinomodels.WineryBackend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryName;
import retrofit2.http.Url;

/**
 * The app's backend. Paths are relative to ApiClient's base URL; "me" is the signed-in user.
 * Query names written argN stand for arguments whose meaning no caller shows (callers pass null).
 */
public interface SoltatorGoRestInterface {

    // Auth / session

    @FormUrlEncoded
    @POST("oauth/token")
    Call<OAuth> requestOAuthTokenLogin(@Field("grant_type") String grantType, @Field("username") String username,
            @Field("password") String password, @Field("client_id") String clientId, @Field("client_secret") String clientSecret);

    /**
     * Uses the same token endpoint as the password login, but proves identity with a social
     * network's access token and external user id; the SocialNetwork enum is sent as its string
     * form.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<OAuth> requestOAuthTokenExternal(@Field("grant_type") String grantType, @Field("network") SocialNetwork network,
            @Field("access_token") String accessToken, @Field("external_user_id") String externalUserId,
            @Field("client_id") String clientId, @Field("client_secret") String clientSecret);

    /**
     * A third use of the token endpoint, trading a refresh token for a new OAuth reply; grantType
     * is what tells the server which of these flows is meant.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<OAuth> refreshToken(@Field("grant_type") String grantType, @Field("refresh_token") String refreshToken,
            @Field("client_id") String clientId, @Field("client_secret") String clientSecret, @Field("login_type") String loginType);

    /**
     * Both values go in a URL-encoded form body; the int merge flag is always sent, while a null
     * userIdentifier is dropped from the form.
     */
    @FormUrlEncoded
    @POST("users/me/merge")
    Call<Void> mergeUser(@Field("user_identifier") String userIdentifier, @Field("merge") int merge);

    // User / account / settings

    /** A null id means the signed-in user. */
    @GET("user")
    Call<UserBackend> getUser(@Query("id") String id);

    /**
     * Both booleans are always sent as true or false; the statistics and relationship fields of
     * the reply are the ones they control.
     */
    @GET("users/{id}")
    Call<UserBackend> getUserInfo(@Path("id") long userId, @Query("include_statistics") boolean includeStatistics,
            @Query("include_relationship") boolean includeRelationship);

    /**
     * Overload on the same path that takes the id segment as text (seoName); Retrofit URL-encodes
     * it before putting it in the path.
     */
    @GET("users/{id}")
    Call<UserBackend> getUserInfo(@Path("id") String seoName, @Query("include_statistics") boolean includeStatistics,
            @Query("include_relationship") boolean includeRelationship);

    /**
     * Returns role names as plain strings; this overload sends only the locale and no user id.
     */
    @GET("user/roles")
    Call<List<String>> getUserRoles(@Query("locale") String locale);

    /**
     * Same path with a numeric user_id instead of the locale; as a primitive long it is always
     * sent.
     */
    @GET("user/roles")
    Call<List<String>> getUserRoles(@Query("user_id") long userId);

    /** A new account from the new-profile screen: email, password, names, image, state, country, language. */
    @POST("users")
    Call<UserBackend> registerUser(@Body JsonObject user);

    /** Mails the account a link that signs it in once (the magic link). */
    @FormUrlEncoded
    @POST("users/magic_links")
    Call<Void> requestMagicLink(@Field("email") String email);

    /**
     * The map becomes the JSON body, so its keys are the request's field names and callers choose
     * its shape.
     */
    @POST("users/unregistered")
    Call<UserBackend> createUnregisteredUser(@Body Map<String, Object> body);

    /**
     * As a PATCH, only the keys present in the JsonObject are sent; the reply parses as the user.
     */
    @PATCH("users/{id}/settings")
    Call<UserBackend> updateUserSettings(@Path("id") long userId, @Body JsonObject settings);

    @HTTP(method = "DELETE", path = "users/{id}/photo", hasBody = true)
    Call<Void> deleteUserPhoto(@Path("id") long userId, @Body DeleteUserPhotoBody body);

    /**
     * Same DELETE-with-body pattern, but here the reply is read back as the user rather than
     * ignored.
     */
    @HTTP(method = "DELETE", path = "users/{id}/background_image", hasBody = true)
    Call<UserBackend> deleteUserBackgroundImage(@Path("id") long userId, @Body DeleteUserBackgroundBody body);

    /**
     * Paged by start_from and limit, both always sent; entries stay raw JsonObjects, so the caller
     * reads each one's fields itself.
     */
    @GET("users/{id}/notifications")
    Call<List<JsonObject>> getUserNotifications(@Path("id") long userId, @Query("start_from") int startFrom, @Query("limit") int limit);

    /**
     * Sends the whole settings list as the JSON body; the reply is parsed as the same list type.
     */
    @PUT("users/{id}/notification_settings")
    Call<List<Notification>> updateUserNotificationsSettings(@Path("id") long userId, @Body List<Notification> settings);

    /**
     * The network enum fills a path segment by its string form, while the external user id and
     * token go as form fields.
     */
    @FormUrlEncoded
    @POST("users/me/social_networks/{network}")
    Call<Void> connectToSocialNetwork(@Path("network") SocialNetwork network, @Field("external_user_id") String externalUserId,
            @Field("access_token") String accessToken);

    /**
     * Subscribes an email address by form field alone, with no user id in the path.
     */
    @FormUrlEncoded
    @POST("deals/subscriptions")
    Call<Void> dealsEmailSubscription(@Field("email") String email);

    /**
     * score is boxed, so a null score is dropped from the form while the primitive shared flag is
     * always sent; type goes by its enum string form.
     */
    @FormUrlEncoded
    @POST("users/me/net_promoter_scores")
    Call<Void> addPromoterScore(@Field("score") Integer score, @Field("comment") String comment, @Field("shared") boolean shared,
            @Field("type") NetPromoterType type);

    /** The user's wines and the catalogue they are filed under (the profile's wine data download). */
    @GET("users/{id}/wine_data")
    Call<UserWineData> getUserWineData(@Path("id") long userId);

    /**
     * Both ids are path segments; the reply adds the user's country and friends rankings to the
     * style's own fields.
     */
    @GET("users/{userId}/wine_styles/{styleId}")
    Call<UserWineStyleBackend> getUserStyle(@Path("userId") long userId, @Path("styleId") long styleId);

    // Social

    @POST("users/{id}/followers")
    Call<Void> followUser(@Path("id") long userId);

    /**
     * Same path as followUser, told apart only by the DELETE verb.
     */
    @DELETE("users/{id}/followers")
    Call<Void> unfollowUser(@Path("id") long userId);

    /**
     * The path's id is the requesting user's id, under the signed-in user's own follow_requests.
     */
    @POST("users/me/follow_requests/{id}/accept")
    Call<Void> acceptFollowRequest(@Path("id") long userId);

    /**
     * Same path shape as accepting, ending in ignore instead.
     */
    @POST("users/me/follow_requests/{id}/ignore")
    Call<Void> ignoreFollowRequest(@Path("id") long userId);

    /**
     * DELETE on the other user's follow_requests path, addressed by that user's id.
     */
    @DELETE("users/{id}/follow_requests")
    Call<Void> revokeFollowRequest(@Path("id") long userId);

    /**
     * Needs both ids because the comment's path sits under its activity.
     */
    @DELETE("activities/{activityId}/comments/{commentId}")
    Call<Void> deleteActivityComment(@Path("activityId") long activityId, @Path("commentId") long commentId);

    /**
     * One story by its id; getUserStories pages through a user's stories.
     */
    @GET("stories/{id}")
    Call<StoryBackend> getStory(@Path("id") long storyId);

    /**
     * Free-text search in q, paged with start_from and limit; results are BasicUser, not
     * UserBackend.
     */
    @GET("users")
    Call<List<BasicUser>> searchUsers(@Query("q") String query, @Query("start_from") int startFrom, @Query("limit") int limit);

    /**
     * A null network is left out of the query; matches come back as full UserBackend objects.
     */
    @GET("users/me/friend_matches")
    Call<List<UserBackend>> getFriendMatches(@Query("network") SocialNetwork network);

    /**
     * Paged like searchUsers and returning the same BasicUser rows.
     */
    @GET("featured_users")
    Call<List<BasicUser>> getFeaturedUsers(@Query("start_from") int startFrom, @Query("limit") int limit);

    /** The user's stories, newest first, older than the story with the id before (all when null). */
    @GET("users/{id}/stories")
    Call<List<StoryBackend>> getUserStories(@Path("id") long userId, @Query("before") Long before, @Query("limit") int limit);

    /** Posts a story of the user: its photo (the body, JPEG). */
    @POST("users/{id}/stories")
    Call<StoryBackend> postStory(@Path("id") long userId, @Body RequestBody image);

    /**
     * All comments of an activity in one reply, with no paging parameters.
     */
    @GET("activities/{id}/comments")
    Call<List<CommentBackend>> getActivityComments(@Path("id") long activityId);

    /**
     * Like and unlike share one likes path and differ only in POST versus DELETE.
     */
    @POST("activities/{id}/likes")
    Call<Void> likeActivity(@Path("id") long activityId);

    /**
     * Removes the like that likeActivity added; success shows only in the HTTP status.
     */
    @DELETE("activities/{id}/likes")
    Call<Void> unlikeActivity(@Path("id") long activityId);

    // Cellar / user vintages / reviews

    @POST("users/{userId}/vintages/{vintageId}")
    Call<UserVintageBackend> addWine(@Path("userId") long userId, @Path("vintageId") long vintageId, @Body AddWineBody body);

    /**
     * include_review is always sent and decides whether the reply's review field is filled.
     */
    @GET("user_vintages/{id}")
    Call<UserVintageBackend> getUserVintage(@Path("id") long userVintageId, @Query("include_review") boolean includeReview);

    /**
     * Stores the Structure as JSON by PUT; the reply is empty, so only the status tells success.
     */
    @PUT("user_vintages/{id}/structure")
    Call<Void> createUserVintageStructure(@Path("id") long userVintageId, @Body TasteCharacteristics.Structure structure);

    /**
     * Uses the separate cellar path, keyed by a cellar record id rather than a user vintage id.
     */
    @DELETE("cellar/{id}")
    Call<Void> deleteCellarRecord(@Path("id") long id);

    /**
     * rating is always sent as a float form field; a null note is dropped from the form.
     */
    @FormUrlEncoded
    @POST("user_vintages/{id}/reviews")
    Call<ReviewBackend> createReview(@Path("id") long userVintageId, @Field("rating") float rating, @Field("note") String note);

    /**
     * One review by its own id, not by the user vintage it belongs to.
     */
    @GET("reviews/{id}")
    Call<ReviewBackend> getReview(@Path("id") long reviewId);

    /**
     * year is boxed, so a null year is not sent, while limit is always sent.
     */
    @GET("wines/{wineId}/reviews/helpful")
    Call<List<ReviewBackend>> getHelpfulCommunityWineReviews(@Path("wineId") long wineId, @Query("year") Integer year, @Query("limit") int limit);

    /**
     * rating and limit are both boxed, so a null one is left out of the query.
     */
    @GET("vintages/{id}/reviews")
    Call<List<ReviewBackend>> getVintageReviews(@Path("id") long vintageId, @Query("rating") Integer rating, @Query("limit") Integer limit);

    /** A label's picture (the body, JPEG), taken for a wine of the user. */
    @POST("label_scans")
    Call<JsonObject> uploadLabelScan(@Body RequestBody image, @Query("scan_mode") ScanMode scanMode,
            @Query("user_vintage_id") Long userVintageId, @Query("latitude") Double latitude, @Query("longitude") Double longitude);

    // Vintages / wines / catalogue

    @GET("vintages/{id}")
    Call<VintageBackend> getVintageDetails(@Path("id") String vintageId, @Query("include_prices") boolean includePrices,
            @Query("include_top_lists") TopListInclude topLists, @Query("include_reviews") boolean includeReviews,
            @Query("arg4") String arg4, @Query("arg5") String arg5, @Query("state") String state);

    /**
     * Same request as the seven-argument overload plus include_rating, which that overload never
     * sends; null arg4, arg5 and state are left out.
     */
    @GET("vintages/{id}")
    Call<VintageBackend> getVintageDetails(@Path("id") String vintageId, @Query("include_prices") boolean includePrices,
            @Query("include_top_lists") TopListInclude topLists, @Query("include_reviews") boolean includeReviews,
            @Query("arg4") String arg4, @Query("arg5") String arg5, @Query("state") String state,
            @Query("include_rating") boolean includeRating);

    /**
     * The reply's embedded region is the one WineryBackend.getLocal_region prefers over the
     * inherited value.
     */
    @GET("wineries/{id}")
    Call<WineryBackend> getWineryDetails(@Path("id") long wineryId);

    /**
     * The locale goes in the Accept-Language header, not in the query string.
     */
    @GET("vintages/{id}/match")
    Call<MatchPercentageBackend> getMatchPercentage(@Header("Accept-Language") String locale, @Path("id") long vintageId);

    /**
     * Takes the vintage id as text; the reply maps vintage ids to their prices, so a caller looks
     * its own id up in that map.
     */
    @GET("vintages/{id}/price_availability")
    Call<PriceAvailabilityResponse> getPriceAvailability(@Path("id") String vintageId, @Query("country") String country,
            @Query("state") String state);

    /**
     * A grape's deep-dive by grape id.
     */
    @GET("grapes/{id}")
    Call<GrapeDeepdive> getGrape(@Path("id") long grapeId);

    /**
     * The reply stays a raw JsonObject for the caller to read.
     */
    @GET("countries/{code}")
    Call<JsonObject> getCountry(@Path("code") String countryCode);

    /**
     * The full critic list, with no parameters; each critic carries an image.
     */
    @GET("wine_critics")
    Call<List<WineCriticBackend>> getWineCritics();

    /**
     * All competitions, with no parameters.
     */
    @GET("competitions")
    Call<List<CompetitionBackend>> getCompetitions();

    /**
     * Its minimum and maximum are ints, the same type the four-argument explore overload sends as
     * price_range_min and price_range_max.
     */
    @GET("price_range")
    Call<PriceRange> getPriceRange();

    /**
     * latLng is passed as one location string; radius is boxed and left out when null.
     */
    @GET("places/nearby")
    Call<List<PlaceBackend>> getNearByPlaces(@Query("location") String latLng, @Query("radius") Integer radius);

    /** A wine list to scan: its picture (image/jpeg), or its text read on the device (text/plain). */
    @POST("menu_scans")
    Call<MenuScanFull> createMenuScan(@Body RequestBody scan, @Query("latitude") Double latitude,
            @Query("longitude") Double longitude, @Query("accuracy") Float accuracy);

    /**
     * Reads one menu scan back by its id.
     */
    @GET("menu_scans/{id}")
    Call<MenuScanFull> getMenuScan(@Path("id") long id);

    /**
     * Unlike most deletes here, the reply is parsed as a MenuScanFull rather than ignored.
     */
    @DELETE("menu_scans/{id}")
    Call<MenuScanFull> deleteMenuScan(@Path("id") long id);

    // Explore / search / mixed cases

    /** query is a ready query string, sent as it is. */
    @GET("explore")
    Call<ExploreResult> explore(@QueryName(encoded = true) String query, @Query("price_range_min") Integer priceMin,
            @Query("price_range_max") Integer priceMax, @Query("limit") int limit);

    @GET("explore")
    Call<ExploreResult> explore(@QueryName(encoded = true) String query, @Query("limit") int limit);

    /** The market's merchandising campaigns (CampaignLoader preloads each). */
    @GET("merchandizing_campaigns")
    Call<List<MerchandizingCampaign>> getMerchandizingCampaigns(@Query("country_code") String countryCode);

    /** The explore search with its filters (the positions nobody sends stay argN). */
    @GET("explore")
    Call<ExploreResult> explore(@Query("start_from") int startFrom, @Query("limit") int limit,
            @Query("wine_style_ids[]") List<Long> styleIds, @Query("region_ids[]") List<Long> regionIds,
            @Query("wine_type_ids[]") List<Integer> wineTypeIds, @Query("country_codes[]") List<String> countryCodes,
            @Query("grape_ids[]") List<Long> grapeIds, @Query("food_ids[]") List<Long> foodIds, @Query("merchant_ids[]") List<Long> merchantIds,
            @Query("wine_years[]") List<Integer> wineYears, @Query("wsa") Boolean wsa, @Query("wsa_year") Integer wsaYear,
            @Query("natural") Boolean natural, @Query("min_rating") Float minRating, @Query("price_range_min") Float priceMin,
            @Query("price_range_max") Float priceMax, @Query("currency_code") String currencyCode, @Query("acidity") String acidity,
            @Query("fizziness") String fizziness, @Query("intensity") String intensity, @Query("sweetness") String sweetness,
            @Query("tannin") String tannin, @Query("price_type") Object priceType, @Query("xdo") Integer xdo,
            @Query("search_option") String searchOption, @Query("promo") String promo, @Query("offer") Boolean offer,
            @Query("arg27") Object arg27, @Query("arg28") Object arg28,
            @Query("arg29") Object arg29, @Query("arg30") Object arg30, @Query("q") String q, @Query("arg32") Object arg32,
            @Query("arg33") Object arg33, @Query("arg34") Boolean arg34, @Query("arg35") Object arg35, @Query("arg36") Object arg36,
            @Query("arg37") Object arg37, @Query("arg38") Boolean arg38);

    /**
     * Explores on the signed-in user's path; each list is sent as one repeated parameter per
     * element, so vintageIds [3, 7] gives two vintage_ids[] parameters, 3 and 7. A null or empty
     * list sends none, and any null argument is left out.
     */
    @GET("users/me/explore")
    Call<ExploreResult> exploreUWPP(@Query("vintage_ids[]") List<Long> vintageIds, @Query("wine_type_ids[]") List<Integer> wineTypeIds,
            @Query("arg2") Object arg2, @Query("arg3") Object arg3, @Query("arg4") Object arg4, @Query("arg5") Object arg5,
            @Query("merchant_ids[]") List<Long> merchantIds, @Query("arg7") Object arg7, @Query("arg8") Object arg8,
            @Query("arg9") Object arg9, @Query("arg10") Object arg10, @Query("arg11") Object arg11,
            @Query("country_code") String countryCode, @Query("state") String state, @Query("arg14") Object arg14,
            @Query("arg15") Object arg15, @Query("arg16") Object arg16, @Query("arg17") Object arg17, @Query("arg18") Object arg18,
            @Query("arg19") Object arg19, @Query("arg20") Object arg20, @Query("arg21") Object arg21, @Query("arg22") Object arg22,
            @Query("arg23") Object arg23, @Query("arg24") Integer arg24, @Query("arg25") Object arg25, @Query("arg26") Object arg26,
            @Query("arg27") Object arg27, @Query("arg28") Boolean arg28, @Query("arg29") Object arg29,
            @Query("wishlist_vintage_ids[]") List<Long> wishlistVintageIds, @Query("arg31") Boolean arg31, @Query("arg32") Object arg32,
            @Query("arg33") Object arg33, @Query("arg34") Object arg34, @Query("arg35") Boolean arg35, @Query("arg36") Boolean arg36,
            @Query("arg37") Object arg37);

    /**
     * Every filter but the user id is optional: a null value is omitted, and a list filter repeats
     * its []-named parameter once per element, sending nothing for an empty list.
     */
    @GET("users/{id}/mixed_cases")
    Call<MixedCases> getUserMixedCases(@Path("id") long userId, @Query("wine_style_id") Long wineStyleId, @Query("arg2") Object arg2,
            @Query("price_id") Long priceId, @Query("max_case_price") Float maxCasePrice, @Query("min_bottle_price") Float minBottlePrice,
            @Query("arg6") Object arg6, @Query("xdo_only") Boolean xdoOnly, @Query("arg8") Object arg8,
            @Query("merchant_id") Long merchantId, @Query("wine_type_ids[]") List<Long> wineTypeIds,
            @Query("country_codes[]") List<String> countryCodes, @Query("grape_ids[]") List<Long> grapeIds,
            @Query("grape_filter") String grapeFilter, @Query("region_ids[]") List<Long> regionIds,
            @Query("arg15") String arg15, @Query("arg16") String arg16);

    // Taste profile / signals / preferences / UGC

    @GET("signal_types")
    Call<List<SignalType>> getSignalTypes();

    /**
     * Posts one SignalInput as JSON; the reply body is discarded, so only the status tells
     * success.
     */
    @POST("signals")
    Call<Void> sendSignal(@Body SignalInput signal);

    /**
     * Sends the whole form as JSON; the reply parses into interested and uninterested lists.
     */
    @POST("users/{id}/wine_preferences")
    Call<WinePreferenceProfileBackend> createWinePreference(@Path("id") long userId, @Body WinePreferenceForm form);

    /**
     * Removes one preference by the preference's own id.
     */
    @DELETE("wine_preferences/{id}")
    Call<Void> deleteWinePreference(@Path("id") long preferenceId);

    /**
     * Parses the region, its parent and sub regions, statistics and grape ids into one
     * RegionBackend.
     */
    @GET("regions/{id}")
    Call<RegionBackend> getRegion(@Path("id") long regionId);

    /**
     * Only the wine style ids of a country, as integers, not style objects.
     */
    @GET("wine_styles")
    Call<List<Integer>> getWineStyleIds(@Query("country_code") String countryCode);

    /**
     * Lists the UGCReportType values; reportUGC takes a report type id as report_type_id.
     */
    @GET("ugc_report_types")
    Call<List<UGCReportType>> getUGCReportTypes();

    /**
     * All three form fields are always sent, since objectId and reportTypeId are primitives.
     */
    @FormUrlEncoded
    @POST("ugc_reports")
    Call<Void> reportUGC(@Field("object_type") String objectType, @Field("object_id") long objectId,
                         @Field("report_type_id") long reportTypeId);

    // Wine adventures

    @GET("users/{id}/adventures/available")
    Call<UserAdventures> getAvailableUserAdventures(@Path("id") long userId);

    /** detailsUrl is the absolute URL the server gave as an adventure's adventureDetails. */
    @GET
    Call<AdventureBackend> getAdventure(@Url Uri detailsUrl);

    /**
     * Same UserAdventures reply type as the available list, on the user's adventures path without
     * the available suffix.
     */
    @GET("users/{id}/adventures")
    Call<UserAdventures> getUserAdventures(@Path("id") long userId);

    /** progress is the adventure's Progress, sent as JSON. */
    @PUT("users/me/adventures/{id}/progress")
    Call<UserAdventureBackend> updateUserAdventure(@Path("id") long adventureId, @Body Object progress);

    // Cart / prices

    @GET("carts")
    Call<ArrayList<CartBackend>> getCarts();

    /**
     * One cart by id, in the same CartBackend shape as each entry getCarts returns.
     */
    @GET("carts/{id}")
    Call<CartBackend> getCart(@Path("id") long cartId);

    /** The callers disagree on what the four strings are (source, screen, campaign, referrer or country, state, currency, source). */
    @POST("carts/items")
    Call<CartBackend> addItemToCart(@Body PostCartBody body, @Query("arg1") String arg1, @Query("arg2") String arg2,
            @Query("arg3") String arg3, @Query("arg4") String arg4);

    /**
     * Sends PutCartBody and returns the cart as the server then holds it.
     */
    @PUT("carts/{id}")
    Call<CartBackend> updateCart(@Path("id") long cartId, @Body PutCartBody body);

    /**
     * Deletes a whole cart by id; the reply body is ignored.
     */
    @DELETE("carts/{id}")
    Call<Void> deleteCart(@Path("id") long cartId);

    /**
     * Both bottle counts are boxed, so a null one is not sent; a null country or state is likewise
     * omitted.
     */
    @GET("prices/{id}/subtotal")
    Call<Subtotal> subtotal(@Path("id") long priceId, @Query("bottle_count") Integer bottleCount,
            @Query("preferred_bottle_count") Integer preferredBottleCount, @Query("country") String country, @Query("state") String state);

    /**
     * Takes a numeric vintage id, unlike getPriceAvailability, which takes it as text.
     */
    @GET("vintages/{id}/checkout_prices")
    Call<MerchantCheckoutPricesAndAvailability> getMerchantCheckoutPricesAndAvailability(@Path("id") long vintageId,
            @Query("country") String country, @Query("state") String state);

    /**
     * The map becomes the JSON body, so its keys are the fields the click event sends.
     */
    @POST("prices/{id}/clicks")
    Call<Void> sendPriceClickEvent(@Path("id") long priceId, @Body Map<String, Object> body);

    // Checkout / addresses / orders

    @GET("users/me/prefill")
    Call<Prefill> getUserPrefill(@Query("country") String countryCode);

    /**
     * The address layout for a country, under the same code the validation and autocomplete paths
     * use.
     */
    @GET("address_formats/{country}")
    Call<AddressFormat> getAddressFormat(@Path("country") String countryCode);

    /** The entered address checked against the country's format: what is wrong with it, field by field (none: valid). */
    @POST("address_formats/{country}/validation")
    Call<List<FieldError>> validateAddress(@Path("country") String countryCode, @Body Map<String, String> address);

    /** The country's address search: suggestions for the text, within a suggestion's group (container) when given. */
    @GET("address_formats/{country}/autocomplete")
    Call<List<AddressWSPayload>> searchAddresses(@Path("country") String countryCode, @Query("query") String query,
            @Query("container") String containerId);

    /**
     * One autocomplete entry by addressId, returned as a Prefill, the same type getUserPrefill
     * gives.
     */
    @GET("address_formats/{country}/autocomplete/{addressId}")
    Call<Prefill> getAddressFormatAutocompletePrefill(@Path("country") String countryCode, @Path("addressId") String addressId);

    /**
     * The merchant's shipping locations in a country; a null country is left out of the query.
     */
    @GET("merchants/{id}/shipping_locations")
    Call<ValidShippingLocations> getValidShippingLocations(@Path("id") long merchantId, @Query("country") String country);

    /**
     * The same PurchaseOrderBody's shipping_instructions are what
     * CartBackend.storeDeliveryInstructions keeps on the cart.
     */
    @POST("carts/{id}/checkout")
    Call<PurchaseOrderFull> checkoutCart(@Path("id") long cartId, @Body PurchaseOrderBody body);

    /**
     * A user's orders, paged by start_from and limit, which are primitives and always sent.
     */
    @GET("users/{id}/purchase_orders")
    Call<ArrayList<PurchaseOrder>> getPurchaseOrders(@Path("id") long userId, @Query("start_from") int startFrom, @Query("limit") int limit);

    /**
     * Order ids are strings here, unlike the numeric cart ids.
     */
    @GET("purchase_orders/{id}")
    Call<PurchaseOrder> getPurchaseOrder(@Path("id") String purchaseOrderId);

    /**
     * Shipments come back as a raw JsonArray for the caller to read.
     */
    @GET("purchase_orders/{id}/shipments")
    Call<JsonArray> getPurchaseOrderShipments(@Path("id") String purchaseOrderId);

    /**
     * Sends PurchaseOrderCancelBody as the patch; the cancellation_token query goes beside it and
     * is omitted when null.
     */
    @PATCH("purchase_orders/{id}")
    Call<Void> updatePurchaseOrder(@Path("id") String purchaseOrderId, @Query("cancellation_token") String cancellationToken,
            @Body PurchaseOrderCancelBody body);

    /**
     * The body is declared as Object, so whatever the caller passes is converted as the JSON body;
     * the reply is the full order.
     */
    @POST("purchase_orders/{id}/paypal_confirmation")
    Call<PurchaseOrderFull> confirmPayPalPayment(@Path("id") String purchaseOrderId, @Body Object body);

    // Wine club

    @GET("wine_clubs")
    Call<List<WineClub>> getWineClubs(@Query("country") String country);

    /**
     * Adds state to the one-argument overload's request; with a null state the two requests are
     * identical.
     */
    @GET("wine_clubs")
    Call<List<WineClub>> getWineClubs(@Query("country") String country, @Query("state") String state);

    /**
     * Lists WineClubPayment entries, with no parameters.
     */
    @GET("wine_clubs/payments")
    Call<List<WineClubPayment>> getWineClubsPayments();

    /**
     * The signed-in user's wine club subscriptions.
     */
    @GET("users/me/wine_club_subscriptions")
    Call<List<WineClubSubscription>> getWineClubUserSubscriptions();

    /**
     * The reply is an unconverted ResponseBody, which the caller must read and close itself.
     */
    @POST("wine_clubs/{id}/subscriptions")
    Call<ResponseBody> subscribeToWineClub(@Path("id") long wineClubId, @Body WineClubBody body);

    // The subscription management screen's calls (their call sites were not in the first commit).

    @GET("users/me/wine_club_subscriptions/{clubId}")
    Call<WineClubSubscriptionInfo> getWineClubSubscriptionInfo(@Path("clubId") long wineClubId);

    /**
     * Changes a subscription's selected option, addressed by the club id rather than a
     * subscription id.
     */
    @PATCH("users/me/wine_club_subscriptions/{clubId}")
    Call<Void> updateWineClubSubscription(@Path("clubId") long wineClubId, @Body WineClubOptions selectedOption);

    /**
     * Cancels by the same club id in the path.
     */
    @DELETE("users/me/wine_club_subscriptions/{clubId}")
    Call<Void> cancelWineClubSubscription(@Path("clubId") long wineClubId);

    // App config

    @GET("announcements")
    Call<Announcement> getAnnouncements();

    /**
     * The reply is a raw JsonObject for the caller to read.
     */
    @GET("instructions")
    Call<JsonObject> instruct();

    // The app's start and main screen

    @GET("feature_toggles")
    Call<Map<String, Long>> getFeatureToggles();

    /**
     * All three values are form fields, and any null among them is dropped from the form.
     */
    @FormUrlEncoded
    @POST("users/me/push_registrations")
    Call<Void> registerPush(@Field("token") String token, @Field("push_user_id") String pushUserId, @Field("channel_id") String channelId);

    /** type: net_promoter or rating. */
    @GET("users/me/prompts/{type}")
    Call<NetPromoterPrompt> getPrompt(@Path("type") String type);

    /**
     * Pages by page number rather than by the start_from offset the other lists use.
     */
    @GET("users/me/feed")
    Call<List<FeedItem>> getFeed(@Query("page") int page, @Query("limit") int limit);

    /**
     * The country's top lists as an overview; getTopList fetches one with its ranked items.
     */
    @GET("top_lists")
    Call<List<TopList>> getTopLists(@Query("country_code") String countryCode);

    /**
     * One list by id for a country; each item carries its rank and vintage.
     */
    @GET("top_lists/{id}")
    Call<TopList> getTopList(@Path("id") long id, @Query("country_code") String countryCode);

    /**
     * Shares its name with the per-vintage reviews call but uses another path: reviews for many
     * vintages at once, keyed by vintage id in the reply.
     */
    @GET("reviews")
    Call<Map<Long, List<ReviewBackend>>> getVintageReviews(@Query("vintage_ids[]") List<Long> vintageIds);

    /**
     * Promos for a country; a null country code is left out of the query.
     */
    @GET("promos")
    Call<List<Promo>> getPromos(@Query("country_code") String countryCode);

    /**
     * The current takeover banner for a country, parsed into TakeoverBanner.
     */
    @GET("takeovers/current")
    Call<TakeoverBanner> getTakeover(@Query("country_code") String countryCode);
}
