/*
 * Base screen for an engagement card. It reads the card id, vintage id, rating, user-vintage id
 * and note from the intent, loads the vintage, user vintage and review from the database, and
 * fills in the card image, rating bar, title and text. The fields it fills are public, so
 * subclasses such as EngagementSocialActivity can build shares from them after calling
 * super.onCreate. It also writes preference flags that record the card as shown and, on close, as
 * not shared, and it tracks show and dismiss analytics events.
 */
package com.soltator.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.quadalio.analytics.AnalyticsEvents;
import app.database.DatabaseHelper;
import app.core.engagement.EngagementCardPresenter;
import app.quadalio.helpers.ImageUriResolver;
import app.support.CommonHelpers;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;

import java.io.File;
import java.io.Serializable;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import soltator.web.app.R;

@SuppressLint({"Registered"})
public class EngagementSocialBaseActivity extends BaseActivity {
    public static final String TAG = EngagementSocialBaseActivity.class.getSimpleName();
    public EngagementCardPresenter cardContent;
    // Initial rating from the intent; sharing reads the live value from ratingBar instead.
    public float currentRating;
    public int engagementId;
    public String imagePath;
    // Stays null when the intent lacks the extra.
    public Long localUserVintageId;
    public String note;
    public Review review;
    public RatingBar ratingBar;
    public String wineName;
    public String wineryName;
    public String placeName;
    public Vintage vintage;
    public UserVintage userVintage;
    public long vintageId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engagement_social);
        // Each extra is read only when present, so missing ones keep their defaults: 0 for the ids
        // and rating, null for the user-vintage id and note.
        if (getIntent().hasExtra("engagement_id")) {
            engagementId = getIntent().getIntExtra("engagement_id", 0);
        }
        if (getIntent().hasExtra("vintage")) {
            vintageId = getIntent().getLongExtra("vintage", 0);
        }
        if (getIntent().hasExtra("current_rating")) {
            currentRating = getIntent().getFloatExtra("current_rating", 0);
        }
        if (getIntent().hasExtra("LOCAL_USER_VINTAGE_ID")) {
            localUserVintageId = getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", 0L);
        }
        if (getIntent().hasExtra("ARG_NOTE")) {
            note = getIntent().getStringExtra("ARG_NOTE");
        }
        // Tracked before any loading, so it fires even when the screen then closes for lack of a
        // user vintage.
        CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.ENGAGEMENT_CARD_SCREEN_SHOW, new Serializable[]{"Card id", engagementId});

        vintage = DatabaseHelper.getVintageDao().load(vintageId);
        userVintage = DatabaseHelper.getUserVintageDao().load(localUserVintageId);
        // Without a user vintage nothing else can be shown, so the screen closes and the rest of
        // setup is skipped.
        if (userVintage == null) {
            Log.w(TAG, "no user vintage");
            supportFinishAfterTransition();
            return;
        }

        if (userVintage.getPlace() != null) {
            placeName = userVintage.getPlace().getName();
        }

        // Corrected data wins: the corrected winery name plus a year taken from the corrections,
        // or from the vintage when the corrected year is empty. The year is appended only when the
        // vintage has one, e.g. corrected winery "Estate", no corrected year and vintage year
        // "2015" give "Estate 2015".
        if (userVintage.getLocal_corrections() != null && !CommonHelpers.isWineNameEmpty(userVintage)) {
            wineName = userVintage.getLocal_corrections().getWinery_name();
            String vintage_year = CommonHelpers.isVintageYearEmpty(userVintage) ? (vintage != null ? vintage.getYear() : null) : userVintage.getLocal_corrections().getVintage_year();
            if (vintage != null && !TextUtils.isEmpty(vintage.getYear())) {
                wineName += " " + (vintage_year != null ? vintage_year : "");
            }
        } else if (vintage != null && vintage.getLocal_wine() != null) {
            if (!TextUtils.isEmpty(vintage.getLocal_wine().getName())) {
                wineName = vintage.getLocal_wine().getName();
            }
            // Without corrections the name is the wine name plus the vintage year, e.g. "Reserve"
            // and "2018" give "Reserve 2018". With no year only the name is used, and a null name
            // becomes an empty string.
            if (TextUtils.isEmpty(vintage.getYear())) {
                wineName = vintage.getLocal_wine().getName() != null ? vintage.getLocal_wine().getName() : "";
            } else {
                wineName = (vintage.getLocal_wine().getName() != null ? vintage.getLocal_wine().getName() : "") + " " + vintage.getYear();
            }
        }
        // Reloads the entity before its review is read, so a review linked after loading is picked
        // up.
        userVintage.refresh();
        review = userVintage.getLocal_review();
        // When the relation is empty but a review id is stored, the review is looked up by user
        // vintage id plus a user-id condition built by CommonHelpers.
        if (review == null && userVintage.getReview_id() != null) {
            QueryBuilder<Review> queryBuilder = DatabaseHelper.getReviewDao().queryBuilder();
            queryBuilder.where(ReviewDao.Properties.User_vintage_id.eq(userVintage.getId()), new WhereCondition[]{CommonHelpers.getCoreEntity(ReviewDao.Properties.UserId)});
            review = queryBuilder.unique();
        }
        if (vintage != null) {
            // Prefers the full winery record's name and falls back to the light winery's; with
            // neither, wineryName stays null.
            if (vintage.getLocal_wine() != null && vintage.getLocal_wine().getLocal_winery() != null && !TextUtils.isEmpty(vintage.getLocal_wine().getLocal_winery().getName())) {
                wineryName = vintage.getLocal_wine().getLocal_winery().getName();
            } else if (vintage.getLocal_wine() != null && vintage.getLocal_wine().getLightWinery() != null && !TextUtils.isEmpty(vintage.getLocal_wine().getLightWinery().getName())) {
                wineryName = vintage.getLocal_wine().getLightWinery().getName();
            }
        }

        // The share image path is built from wineName inside the cache's tmp folder, e.g. "Reserve
        // 2018" gives tmp/Reserve 2018.jpg; no file is written here.
        File tmpFolder = new File(CoreApplication.instance.getCacheDir(), "/tmp");
        StringBuilder sb = new StringBuilder();
        sb.append(wineName);
        sb.append(".jpg");
        imagePath = new File(tmpFolder, sb.toString()).getAbsolutePath();
        cardContent = EngagementCardPresenter.create(engagementId);
        // Marks this card as shown under the current user key.
        CoreApplication.instance.getPreferences().edit().putBoolean("EngagementCard-" + engagementId + CoreApplication.getUserKey(), true).apply();
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        RequestCreator request = Picasso.get().load(ImageUriResolver.resolveUri(userVintage));
        request.noFade();
        request.error(R.drawable.thumbnail_placeholder_square);
        request.fit();
        request.centerInside();
        request.into(imageView, null);
        // The subclass reads the rating from this bar when sharing, so it starts at the intent's
        // rating.
        ratingBar = (RatingBar) findViewById(R.id.wine_rating);
        ratingBar.setRating(currentRating);
        ((TextView) findViewById(R.id.title)).setText(cardContent.content.title);
        ((TextView) findViewById(R.id.text)).setText(cardContent.content.text);
        ImageView close = findViewById(R.id.close);
        // The close view may be absent from the layout, so its listener is set only when the view
        // is found. Closing stores the shared flag as false under the user key.
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CoreApplication.instance.getPreferences().edit().putBoolean("EngagementCardShared-" + engagementId + CoreApplication.getUserKey(), false).apply();
                    CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.ENGAGEMENT_CARD_BUTTON_DISMISS, new Serializable[]{"Card id", engagementId});
                    supportFinishAfterTransition();
                }
            });
        }
    }
}
