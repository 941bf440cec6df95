/*
 * Engagement card screen that lets the user share a wine review, adding two share buttons to the
 * card that EngagementSocialBaseActivity sets up. Button 0 either posts a ShareReviewEvent on the
 * event bus for a logged-in session or starts a Twitter authorization. Button 1 either logs into
 * Facebook or opens a Facebook share dialog with a link to the review or the wine. Both paths
 * record a per-card, per-user "shared" flag in preferences and an analytics event tagged with the
 * button id. Login results come back through onActivityResult, which forwards them to the Twitter
 * client and the Facebook callback manager.
 */
package com.soltator.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.quadalio.analytics.AnalyticsEvents;
import app.database.DatabaseHelper;
import app.core.events.ShareReviewEvent;
import app.activity.handlers.FacebookLoginCallback;
import app.core.helpers.FacebookManager;
import app.core.helpers.UserSession;
import app.support.CommonHelpers;

import com.facebook.AccessToken;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.Review;

import java.io.File;
import java.io.Serializable;

import soltator.web.app.R;

public class EngagementSocialActivity extends EngagementSocialBaseActivity {

    public static final String TAG8 = EngagementSocialActivity.class.getSimpleName();
    /**
     * Created with the activity, but init(this) is only called in onCreate; its accessToken field
     * is overwritten with the current Facebook token on every button 1 click.
     */
    public FacebookManager facebookManager = new FacebookManager();
    /**
     * Null until button 0 starts an authorization; kept so onActivityResult can hand the login
     * result back to the same client.
     */
    public TwitterAuthClient loginHelper;
    /**
     * Needs the activity, so it is built in onCreate rather than as a field initialiser; the
     * button 1 handler reuses it for every share.
     */
    public ShareDialog shareDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate sets the layout and loads the card data, so the buttons looked up
        // below exist and review, note and imagePath are already filled in.
        super.onCreate(savedInstanceState);
        facebookManager.init(this);
        shareDialog = new ShareDialog(this);

        findViewById(R.id.button_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in session skips login and posts the share event straight away;
                // otherwise the Twitter client is created and stored in loginHelper before
                // authorize, so its result can be routed back.
                if (UserSession.isLoggedIn()) {
                    markSharedAndFinish();
                } else {
                    loginHelper = new TwitterAuthClient();
                    loginHelper.authorize(EngagementSocialActivity.this, new FacebookLoginCallback(EngagementSocialActivity.this));
                }

                // Tracked on every click, whichever branch ran, with button id 0.
                CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.ENGAGEMENT_CARD_BUTTON_ACTION,
                        new Serializable[]{"Card id", EngagementSocialActivity.this.engagementId, "Action Button ID", 0});
            }
        });

        findViewById(R.id.button_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passed to the Facebook login as it stands; a missing preference counts as false.
                boolean wcount = CoreApplication.instance.getPreferences().getBoolean("profile_modified", false);
                facebookManager.accessToken = AccessToken.getCurrentAccessToken();
                // A missing or empty Facebook token starts a login and nothing is shared on this
                // click, so the user has to click again after logging in.
                if (facebookManager.accessToken == null || TextUtils.isEmpty(facebookManager.accessToken.getToken())) {
                    facebookManager.login(EngagementSocialActivity.this, wcount, false);
                } else {
                    // Falls back to the review linked to the user vintage when the base activity
                    // found none.
                    if (EngagementSocialActivity.this.review == null) {
                        EngagementSocialActivity.this.review = EngagementSocialActivity.this.userVintage.getLocal_review();
                    }

                    if (AccessToken.getCurrentAccessToken() != null && !TextUtils.isEmpty(AccessToken.getCurrentAccessToken().getToken())) {

                        // The review's note wins over the intent's note, even when the review's
                        // note is empty.
                        String message = EngagementSocialActivity.this.review != null ? EngagementSocialActivity.this.review.getNote() : EngagementSocialActivity.this.note;
                        float noteRating = EngagementSocialActivity.this.ratingBar.getRating();
                        Review localReview = null;
                        // A non-empty note survives, rated or not: rating 3.5 with "Nice." and
                        // rating 0 with "Nice." both keep it.
                        if (TextUtils.isEmpty(message)) {
                            message = null;
                        } else {
                            // Strip up to four trailing dots from the note
                            if (message.length() > 0 && CommonHelpers.charAtOffset(message, -1) == '.') {
                                message = CommonHelpers.substringToEnd(message, -1, 0);
                                if (message.length() > 0 && CommonHelpers.charAtOffset(message, -1) == '.') {
                                    message = CommonHelpers.substringToEnd(message, -1, 0);
                                }

                                if (message.length() > 0 && CommonHelpers.charAtOffset(message, -1) == '.') {
                                    message = CommonHelpers.substringToEnd(message, -1, 0);
                                }

                                if (message.length() > 0 && CommonHelpers.charAtOffset(message, -1) == '.') {
                                    message = CommonHelpers.substringToEnd(message, -1, 0);
                                }
                            }

                            // Both branches cut the same way: a note over 500 characters keeps its
                            // first 350 and gains "..", so a 600-character note becomes 352
                            // characters. Only a rated note is logged.
                            if (noteRating > 0.0F) {
                                Log.e("tasting note", message);
                                if (message.length() > 500) {
                                    message = message.substring(0, 350) + "..";
                                }
                            } else if (message.length() > 500) {
                                message = message.substring(0, 350) + "..";
                            }
                        }

                        ShareDialog shareDialog = EngagementSocialActivity.this.shareDialog;

                        // The review is re-read from the database by its local id. Without a
                        // stored review no link is shared, though the shared flag below is still
                        // written.
                        Long review_id = null;
                        if (EngagementSocialActivity.this.review != null) {
                            review_id = EngagementSocialActivity.this.review.getLocal_id();
                        }

                        float rating = EngagementSocialActivity.this.ratingBar.getRating();
                        String imagePath = EngagementSocialActivity.this.imagePath;
                        File imageFile = new File(imagePath);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                        Bitmap wineImage = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
                        Bundle shareParams = new Bundle();

                        if (review_id != null) {
                            localReview = DatabaseHelper.getReviewDao().load(review_id);
                        }

                        if (localReview != null) {
                            AccessToken accessToken = AccessToken.getCurrentAccessToken();
                            if (accessToken != null && !TextUtils.isEmpty(accessToken.getToken())) {
                                String userSeo = CoreApplication.instance.getPreferences().getString("user_seo", "");
                                String wineUrl;
                                // A non-empty user SEO handle and a current user whose visibility
                                // is not none give a link to that user's review page by review id;
                                // otherwise the link points at the wine page by vintage id.
                                if (!TextUtils.isEmpty(userSeo) && MainApplication.getCurrentUser() != null
                                        && !UserVisibility.none.equals(MainApplication.getCurrentUser().getVisibility())) {
                                    wineUrl = "http://www.wineapp.example/users/" + userSeo + "/reviews/" + localReview.getId();
                                } else {
                                    wineUrl = "http://www.wineapp.example/wines/" + localReview.getVintageId();
                                }

                                shareParams.putString("wine", wineUrl);
                                shareParams.putString("fb:explicitly_shared", "True");
                                shareParams.putBoolean("user_generated", false);
                                if (rating > 0.0F) {
                                    // Drops ".0" from the float text, so 4.0 becomes "4" while 3.5
                                    // stays "3.5"; a zero rating adds no user_rating entry.
                                    String userRating = ("" + rating).replaceAll("\\.0", "");
                                    shareParams.putString("user_rating", userRating);
                                }

                                if (!TextUtils.isEmpty(message)) {
                                    shareParams.putString("message", message);
                                }

                                // The shared content carries only the link, plus the trimmed note
                                // as a quote when any note is left.
                                ShareLinkContent.Builder builder = new ShareLinkContent.Builder().setContentUrl(Uri.parse(wineUrl));

                                if (!TextUtils.isEmpty(message)) {
                                    builder.setQuote(message);
                                }

                                shareDialog.show(builder.build());
                            } else {
                                Log.e(FacebookManager.TAG, "Session has expired - must connect to FB...");
                            }
                        }

                        // The key is the prefix followed by the card id and then the user id, e.g.
                        // card 12 and user 345 give "EngagementCardShared-12345";
                        // markSharedAndFinish writes the same key.
                        if (MainApplication.getCurrentUser() != null) {
                            CoreApplication.instance.getPreferences().edit().putBoolean("EngagementCardShared-" + EngagementSocialActivity.this.engagementId + MainApplication.getCurrentUser().getId(), true).apply();
                        }
                    }
                }
                // Tracked on every click, including when a login was started instead of a share.
                CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.ENGAGEMENT_CARD_BUTTON_ACTION,
                        new Serializable[]{"Card id", EngagementSocialActivity.this.engagementId, "Action Button ID", 1});
            }
        });
    }

    /**
     * Public and re-checks the session, so it posts the share event only for a logged-in user. It
     * still marks the card shared whenever a current user exists, and it always finishes the
     * screen.
     */
    public final void markSharedAndFinish() {
        if (UserSession.isLoggedIn()) {
            // The winery's Twitter handle is included only when vintage, wine and winery are all
            // present; otherwise it is null.
            String str = vintage != null && vintage.getLocal_wine() != null && vintage.getLocal_wine().getLocal_winery() != null
                    ? vintage.getLocal_wine().getLocal_winery().getTwitter() : null;

            // Uses the same note choice as button 1, the review's note or else the intent note;
            // the rating is read live from the rating bar.
            MainApplication.eventBus.post(new ShareReviewEvent(review != null ? review.getNote() : note, imagePath, vintage != null ? vintage.getId() : null, MatchStatus.Matched, wineryName, ratingBar.getRating(), placeName, str));
        }
        if (MainApplication.getCurrentUser() != null) {
            CoreApplication.instance.getPreferences().edit().putBoolean("EngagementCardShared-" + engagementId + MainApplication.getCurrentUser().getId(), true).apply();
        }
        supportFinishAfterTransition();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 64207 closes the screen without forwarding the result to either login
        // client.
        if (requestCode == 64207) {
            supportFinishAfterTransition();
        } else {
            // Other results go to the Twitter client if one was started, then always to the
            // Facebook callback manager, then to the base class.
            TwitterAuthClient facebookLoginHelper = this.loginHelper;
            if (facebookLoginHelper != null) {
                facebookLoginHelper.onActivityResult(requestCode, resultCode, data);
            }
            this.facebookManager.callbackManager.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
