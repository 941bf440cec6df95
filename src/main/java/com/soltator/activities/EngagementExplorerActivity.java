/*
 * Shows an engagement card, tracked with the fixed card id 16, that lists vintages similar to a
 * given vintage and offers to explore comparable wines. onCreate loads the main vintage and each
 * similar vintage from the local database by the ids in the extras. It then builds a title from
 * the wine style, or from the wine type and region, and wires the close, action and list-item
 * clicks. The action button builds an explore intent filtered by style, type, region, rating and a
 * price band around the median price. Leaving the screen in any way finishes it.
 */
package com.soltator.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.analytics.AnalyticsEvents;
import app.database.DatabaseHelper;
import app.quadalio.helpers.AdventureSession;
import app.quadalio.util.FilterHelper;
import app.ui.VintageListAdapter;
import app.quadalio.helpers.FilterManager;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineStyle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import soltator.web.app.R;

/**
 * Wine explorer based on engagement
 */
public class EngagementExplorerActivity extends BaseActivity {
    public static final String CLASS_NAME = EngagementExplorerActivity.class.getSimpleName();

    public ImageView closeButton;
    public View actionButton;
    public TextView titleView;
    public RecyclerView similarWinesView;

    /**
     * A value of 0 means the extra was missing; onCreate then finishes without building the
     * screen.
     */
    public long vintageId;
    public Vintage vintage;
    public Long styleId;
    public WineStyle wineStyle;

    /**
     * Starts as an empty list, so the loading loop simply does nothing when the extra is absent.
     */
    public List<Long> similarWineIds = Collections.emptyList();
    /**
     * Vintages loaded in the same order as similarWineIds, one DAO load per id; they are handed to
     * the list adapter.
     */
    public List<Vintage> quadalio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engagement_wine_explorer);

        if (getIntent().hasExtra("vintage")) {
            vintageId = getIntent().getLongExtra("vintage", 0);
        }

        if (getIntent().hasExtra("similar_wines")) {
            similarWineIds = (ArrayList<Long>) getIntent().getSerializableExtra("similar_wines");
        }

        // Returning right after finishing keeps the code below from dereferencing a vintage that
        // was never loaded.
        if (vintageId == 0) {
            Log.w(CLASS_NAME, "No valid vintage id!");
            supportFinishAfterTransition();
            return;
        }

        vintage = DatabaseHelper.getVintageDao().load(vintageId);
        quadalio = new ArrayList<>();
        for (Long aLong : similarWineIds) {
            Vintage vintage = DatabaseHelper.getVintageDao().load(aLong);
            quadalio.add(vintage);
        }

        // Track that the screen is shown
        CoreApplication.instance
                .trackEvent(
                        AnalyticsEvents.TrackingEvent.ENGAGEMENT_CARD_SCREEN_SHOW,
                        new Serializable[]{"Card id", 16}
                );

        titleView = (TextView) findViewById(butterknife.R.id.text);
        actionButton = findViewById(com.facebook.R.id.button);
        closeButton = (ImageView) findViewById(R.id.close);
        similarWinesView = (RecyclerView) findViewById(R.id.similar_wines);

        // Shows the similar vintages as a horizontal, non-reversed list.
        similarWinesView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        similarWinesView.setAdapter(new SimilarWinesAdapter(quadalio));

        // May be null; both the title and the explore filters check it before use.
        Region region = vintage.getLocal_wine().getLocal_region();

        // Falls back to the wine's own style when no style id was set. The style entity is then
        // loaded only when an id exists and no style is cached yet.
        if (styleId == null) {
            styleId = vintage.getLocal_wine().getStyle_id();
        }
        if (styleId != null && wineStyle == null) {
            wineStyle = DatabaseHelper.getWineStyleDao().load(styleId);
        }

        // With a known style, the title names the style; otherwise it names the wine type and
        // region, with an empty region name when none exists.
        if(wineStyle != null) {
            titleView.setText(getString(R.string.popular_x_wines_with_an_average_rating_above_x_and_similary_priced,
                    wineStyle.getName(), vintage.getLocal_statistics().getRatings_average()));
        } else {
            String regionName = "";
            if (region != null) {
                regionName = region.getName();
            }

            titleView.setText(getString(R.string.popular_x_wines_from_x_with_an_average_rating_above_x_and_similary_priced,
                    FilterManager.getWineTypeName(vintage.getLocal_wine().getType_id(), this), regionName, vintage.getLocal_statistics().getRatings_average()));
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks card 16 as shown for this user, using the same key format as
                // EngagementActivity. For example, user 42 gives "EngagementCard-1642".
                SharedPreferences sharedPreferences = CoreApplication.instance.getPreferences();
                sharedPreferences.edit().putBoolean(
                                new StringBuilder("EngagementCard-")
                                        .append(16)
                                        .append(CoreApplication.getUserId())
                                        .toString(),
                                true)
                        .apply();

                CoreApplication.instance
                        .trackEvent(
                                AnalyticsEvents.TrackingEvent.ENGAGEMENT_CARD_BUTTON_DISMISS,
                                new Serializable[]{"Card id", 16}
                        );
                supportFinishAfterTransition();
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreApplication.instance.trackEvent(
                        AnalyticsEvents.TrackingEvent.ENGAGEMENT_CARD_BUTTON_ACTION,
                        new Serializable[]{"Card id", 16,
                        "Action Button ID", 1});

                Wine wine = vintage.getLocal_wine();
                ArrayList<Long> countryIds = null;
                ArrayList<Long> styleIds = null;
                ArrayList<WineType> wineTypeIds = null;

                Float priceFrom = null;
                Float priceTo = null;
                PriceAvailability priceAvailability = vintage.getPriceAvailability();
                // Builds a band of median ±10%, rounded to cents. A median of 19.99 gives 17.991 →
                // 17.99 and 21.989 → 21.99. Math.round returns an int, which is cast to float
                // before the division so the cents are kept.
                if(priceAvailability != null && priceAvailability.getMedian() != null){
                    // Similar price range: median +/- 10%, rounded to cents
                    double median = priceAvailability.getMedian().getAmount();
                    priceFrom = (float) (median - (median * 0.1));
                    priceTo = (float) (median + (median * 0.1));
                    priceFrom = (float) Math.round(priceFrom * 100) / 100;
                    priceTo = (float) Math.round(priceTo * 100) / 100;

                }

                if(wine.getStyle_id() != null){
                    styleIds = new ArrayList<>(1);
                    styleIds.add(wine.getStyle_id());
                }

                // Although it is named countryIds, this list holds the id of the wine's local
                // region, and it is only filled when a region exists.
                if (region != null) {
                    countryIds = new ArrayList<>(1);
                    countryIds.add(wine.getLocal_region().getId());
                }

                if(wine.getType_id() != null) {
                    wineTypeIds = new ArrayList<>();
                    wineTypeIds.add(wine.getType_id());
                }

                // Filters left unset stay null; the vintage's average rating and the wine id are
                // always passed.
                startActivity(FilterHelper.createExploreIntent(styleIds,
                        wineTypeIds, null, null, null, countryIds,
                        vintage.getLocal_statistics().getRatings_average(), null,
                        priceFrom, priceTo,
                        Long.valueOf(vintage.getWine_id()), null));

                supportFinishAfterTransition();
            }
        });
    }

    /**
     * Finishing on stop closes the card whenever it leaves the foreground, including after the
     * explore screen or a vintage is opened.
     */
    @Override
    public void onStop() {
        super.onStop();
        supportFinishAfterTransition();
    }

    /**
     * Uses the base vintage list under the SIMILAR_WINES_ENGAGEMENT_CARD session. A click runs the
     * base handling first, then tracks action button id 0, while the main action button reports id
     * 1.
     */
    public class SimilarWinesAdapter extends VintageListAdapter {

        public SimilarWinesAdapter(List<Vintage> quadalio) {
            super(EngagementExplorerActivity.this, quadalio, AdventureSession.SIMILAR_WINES_ENGAGEMENT_CARD, null);
        }

        @Override
        public void onVintageClicked(int position) {
            super.onVintageClicked(position);
            CoreApplication.instance.trackEvent(
                    AnalyticsEvents.TrackingEvent.ENGAGEMENT_CARD_BUTTON_ACTION,
                    new Serializable[]{"Card id", 16,
                    "Action Button ID", 0});
        }
    }

}
