/*
 * Builds the vintage page as one RecyclerView over a MergedAdapter. Its child adapters are the top
 * section, wine facts, rating graph, and titled highlights and reviews, and they are re-added on
 * each refresh. onCreate wires these sections, starts load on a background thread, and starts a
 * VintageSyncTask that onDestroy stops. load saves the vintage and reviews to the database, keeps
 * the match and merchant prices in fields, then posts VintageDetailsRefreshTask to the UI thread.
 * showPageData reads the stored vintage back and rebuilds the list. A RESULT_OK from an edit
 * screen saves a correction and calls load again.
 */
package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.handlers.AppBarOffsetListener;
import app.activity.handlers.VintageDetailsRefreshTask;
import app.activity.handlers.VintageDetailsScrollClick;
import app.data.reviews.ReviewStore;
import app.database.DatabaseHelper;
import app.labelscan.ui.RatingGraphViewHolder;
import app.labelscan.ui.VintageSyncTask;
import app.quadalio.api.ApiClient;
import app.quadalio.helpers.VintageHelper;
import app.quadalio.util.FeatureKey;
import app.quadalio.util.FeatureToggles;
import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;
import app.recycler.merge.MergedAdapter;
import app.support.CommonHelpers;
import app.vintage.details.BaseRenderAdapter;
import app.vintage.details.EditVintageClickListener;
import app.vintage.details.SectionHostActivity;
import app.vintage.details.VintageDetailsSection;
import app.vintage.reviews.HighlightsSection;
import app.vintage.reviews.RecentReviewsSection;
import app.vintage.reviews.ReviewsHost;
import app.vintage.reviews.ReviewsSection;
import app.vintage.reviews.SectionTitleProvider;
import app.vintage.reviews.WineFactRow;
import app.vintage.reviews.WineFactsAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.Chip;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.MatchPercentage;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.MatchPercentageBackend;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.MerchantWithCheckoutPrices;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.retrofit.TopListInclude;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import soltator.web.app.R;

/**
 * The vintage page: its top (name, rating, buy box), the vintage's wine facts, its rating graph,
 * highlights and reviews, loaded from the server into the local database when the page opens,
 * with the merchants' prices. Extras: VINTAGE_ID.
 */
public class VintageDetailsActivity extends SectionHostActivity implements ReviewsHost, VintageDetailsSection.Listener {
    public static final String TAG = "VintageDetailsActivity";

    public Toolbar toolbar;
    public RecyclerView recyclerView;
    /**
     * The only adapter the list is given; showPageData clears its child list and re-adds every
     * section in page order.
     */
    public final MergedAdapter mergedAdapter = new MergedAdapter();
    public BaseRenderAdapter detailsAdapter;
    public final PageData pageData = new PageData();
    /** The server's vintage, with what only the page shows (facts, star counts, highlights). */
    public VintageBackend vintage;
    /**
     * Falls back to 0 when the intent has no VINTAGE_ID extra.
     */
    public long vintageId;
    public VintageSyncTask syncTask;
    /** The merchants' prices of the vintage in the user's market, shop to buy in the app first, cheapest first. */
    public MerchantCheckoutPricesAndAvailability prices;
    /**
     * Stays null unless load gets a successful match answer while the match_for_you toggle is 1;
     * null hides the chip in showMatch.
     */
    public MatchPercentage matchPercentage;

    public VintageDetailsSection detailsSection;

    public WineFactsAdapter wineFactsAdapter;
    public RatingGraphRenderer ratingGraph;
    public HighlightsSection highlightsSection;
    public ReviewsSection reviewsSection;
    public RecentReviewsSection recentReviewsSection;

    /** What the page shows besides the vintage: its wine fact rows. */
    public static class PageData {
        public List<WineFactRow> sections = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vintage_details);
        // Read before the sections and load, since load and the sync task both key on this id.
        vintageId = getIntent().getLongExtra("VINTAGE_ID", 0);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((AppBarLayout) findViewById(R.id.app_bar)).addOnOffsetChangedListener(
                new AppBarOffsetListener(this, findViewById(R.id.toolbar_overlay)));
        toolbar.setOnClickListener(new VintageDetailsScrollClick(this));
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(mergedAdapter);

        // detailsSection and detailsAdapter are the same object, and this activity is passed as
        // its listener.
        detailsSection = new VintageDetailsSection(mergedAdapter, this, null, null, this, this, null, null, false);
        detailsAdapter = detailsSection;
        wineFactsAdapter = new WineFactsAdapter(this, mergedAdapter);
        ratingGraph = new RatingGraphRenderer(mergedAdapter);
        highlightsSection = new HighlightsSection(this, mergedAdapter);
        // Created once here because showPageData clears and refills this same list instead of
        // replacing it.
        highlightsSection.highlights = new ArrayList<>();
        reviewsSection = new ReviewsSection(mergedAdapter, this);
        recentReviewsSection = new RecentReviewsSection(mergedAdapter, this);
        // load and the sync task below both run off the UI thread, in parallel.
        load();
        // the vintage with the user's wine of it, its winery, style and match for the user, into the database
        UserVintage mine = DatabaseHelper.getUserVintageDao().queryBuilder().where(UserVintageDao.Properties.Vintage_id.eq(vintageId),
                UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId())).limit(1).unique();
        // The sync task gets the local id of the user's own wine of this vintage, or null when the
        // user has none.
        syncTask = new VintageSyncTask(vintageId, mine == null ? null : mine.getLocal_id());
        syncTask.start();
    }

    @Override
    protected void onDestroy() {
        // Clears the task's running flag before the activity goes away.
        syncTask.running.set(false);
        super.onDestroy();
    }

    /** Fetches the vintage and its reviews into the database, then rebuilds the page. */
    public void load() {
        // The calls use Retrofit's blocking execute(), hence the new thread. The fields set here
        // are read on the UI thread by the refresh task posted at the end.
        new Thread(() -> {
            try {
                Response<VintageBackend> response = ApiClient.getInstance().getService().getVintageDetails(String.valueOf(vintageId),
                        true, TopListInclude.reference, true, null, null,
                        ApiClient.getStateCode()).execute();
                // If the vintage call fails, nothing else is fetched; vintage keeps its earlier
                // value, which may still be null.
                if (response.isSuccessful()) {
                    VintageHelper.saveVintage(response.body(), false);
                    Response<List<ReviewBackend>> reviews = ApiClient.getInstance().getService()
                            .getVintageReviews(vintageId, null, null).execute();
                    if (reviews.isSuccessful()) {
                        // Reviews are stored under the wine id from the vintage answer, and only
                        // when the reviews call succeeds.
                        ReviewStore.saveCommunityReviews(reviews.body(), response.body().getWine_id());
                    }
                    // Set after the vintage is saved to the database, so the stored row already
                    // exists when showPageData requires both.
                    vintage = response.body();
                    if (FeatureToggles.getInstance().getValue(FeatureKey.match_for_you) == 1) {
                        Response<MatchPercentageBackend> match = ApiClient.getInstance().getService()
                                .getMatchPercentage(CoreApplication.getCurrentLocale(), vintageId).execute();
                        // An unsuccessful match answer resets the field to null, which hides the
                        // chip.
                        matchPercentage = match.isSuccessful() ? new MatchPercentage(vintageId, match.body().matchPercentage, match.body().status) : null;
                    }
                    Response<MerchantCheckoutPricesAndAvailability> checkoutPrices = ApiClient.getInstance().getService()
                            .getMerchantCheckoutPricesAndAvailability(vintageId, ApiClient.getCountryCode(), ApiClient.getStateCode()).execute();
                    if (checkoutPrices.isSuccessful() && checkoutPrices.body().merchants_with_prices != null) {
                        // Merchants with status 3 come first, because false sorts before true, and
                        // each group is ordered by its first price's amount. Example: [status 1 at
                        // 10, status 3 at 20, status 3 at 15] becomes [3 at 15, 3 at 20, 1 at 10].
                        checkoutPrices.body().merchants_with_prices.sort(Comparator.comparing((MerchantWithCheckoutPrices m) -> m.merchant.getStatus() != 3)
                                .thenComparingDouble(m -> m.prices.get(0).amount));
                        // Replaced only by a successful answer with a list, so prices is either
                        // null or holds a non-null merchant list.
                        prices = checkoutPrices.body();
                    }
                }
            } catch (IOException e) {
            }
            // Posted even after a failed call or an IOException, so the page shows whatever the
            // database and fields already hold.
            runOnUiThread(new VintageDetailsRefreshTask(this));
        }).start();
    }

    /** The user's match for this wine, as a chip that opens its explanation. */
    public void showMatch() {
        Chip chip = findViewById(R.id.match_for_you_chip);
        // The chip is hidden when there is no match and shown otherwise, before any text is set.
        chip.setVisibility(matchPercentage == null ? View.GONE : View.VISIBLE);
        if (matchPercentage == null) {
            return;
        }
        // With INSUFFICIENT_RATING only the label shows; otherwise the percentage comes first, as
        // the x_percent string followed by the label.
        chip.setText(MatchPercentage.Status.INSUFFICIENT_RATING.equals(matchPercentage.status) ? getString(R.string.match_for_you)
                : getString(R.string.x_percent, matchPercentage.matchPercentage) + " " + getString(R.string.match_for_you));
        // Read when the chip is bound. The click sends the first merchant's first price: after the
        // sort in load, that is the cheapest price among status-3 shops, or among all shops when
        // none has status 3.
        List<MerchantWithCheckoutPrices> merchants = prices == null ? null : prices.merchants_with_prices;
        chip.setOnClickListener(v -> startActivity(new Intent(this, ExplainMatchForYouActivity.class)
                .putExtra("match_percentage", matchPercentage).putExtra("wine_id", vintage.getWine_id()).putExtra("VINTAGE_ID", vintageId)
                .putExtra("checkout_price", merchants == null || merchants.isEmpty() ? null : merchants.get(0).prices.get(0))));
    }

    /** Shows the stored vintage with the page's data: each section only when it has something to show. */
    public void showPageData(PageData pageData) {
        // Needs both the server vintage and the stored row; if either is missing the page is left
        // as it is.
        Vintage stored = DatabaseHelper.getVintageDao().load(vintageId);
        if (vintage == null || stored == null) {
            return;
        }
        // The title is the wine's name plus the year when the stored vintage has a local wine,
        // otherwise the vintage's own name.
        toolbar.setTitle(stored.getLocal_wine() == null ? stored.getName() : stored.getLocal_wine().getName() + " " + stored.getYear());
        if (stored.getLocal_wine() != null && stored.getLocal_wine().getLocal_winery() != null) {
            toolbar.setSubtitle(stored.getLocal_wine().getLocal_winery().getName());
        }
        showMatch();
        // Cleared and refilled in page order: top section, wine facts, rating graph, highlights,
        // reviews with notes, then all reviews.
        mergedAdapter.adapters.clear();

        showPrices(stored);
        mergedAdapter.adapters.add(detailsSection);

        wineFactsAdapter.vintage = stored;
        wineFactsAdapter.wineFacts = vintage.wine_facts;
        wineFactsAdapter.rows = pageData.sections;
        wineFactsAdapter.refreshRows();
        mergedAdapter.adapters.add(wineFactsAdapter);

        ratingGraph.vintage = stored;
        ratingGraph.distribution = vintage.ratings_distribution;
        mergedAdapter.adapters.add(ratingGraph);

        // Refills the same list the section holds, so the highlights come from the latest server
        // vintage and an absent list leaves it empty.
        highlightsSection.highlights.clear();
        if (vintage.highlights != null) {
            highlightsSection.highlights.addAll(vintage.highlights);
        }
        RenderAdapter highlights = highlightsSection.createAdapter(mergedAdapter);
        addSection(highlightsSection, highlights);

        // All stored reviews of the vintage, newest first.
        List<Review> recent = DatabaseHelper.getReviewDao().queryBuilder().where(ReviewDao.Properties.VintageId.eq(vintageId))
                .orderDesc(ReviewDao.Properties.Created_at).list();
        // Only reviews with a non-empty note go into the main reviews section.
        List<Review> helpful = new ArrayList<>();
        for (Review review : recent) {
            if (review.getNote() != null && !review.getNote().isEmpty()) {
                helpful.add(review);
            }
        }
        // Most likes first. List.sort is stable, so reviews with equal likes keep the newest-first
        // order from the query: likes 2 (new), 5, 2 (old) becomes 5, 2 (new), 2 (old).
        helpful.sort((a, b) -> Integer.compare(likes(b), likes(a)));
        reviewsSection.vintageId = vintageId;
        reviewsSection.reviews = helpful;
        // Added even when empty; its TitleRenderer then reports no rows, so neither a title nor
        // rows appear.
        addSection(reviewsSection, reviewsSection);
        // The recent section is added only when the vintage has at least one stored review.
        if (!recent.isEmpty()) {
            recentReviewsSection.vintageId = vintageId;
            recentReviewsSection.reviews = recent;
            addSection(recentReviewsSection, recentReviewsSection);
        }
        // One full refresh, since the set of child adapters itself has changed.
        mergedAdapter.notifyDataSetChanged();
    }

    /** The top of the page: the user's wine of the vintage, and the first shop's prices (in the app, else its website). */
    public void showPrices(Vintage stored) {
        // Every price field is reset before use, so a shop from an earlier load does not linger
        // when the new answer has none.
        detailsSection.vintage = stored;
        detailsSection.userVintage = DatabaseHelper.getUserVintageDao().queryBuilder().where(UserVintageDao.Properties.Vintage_id.eq(vintageId),
                UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId())).limit(1).unique();
        detailsSection.merchantsWithPrices.clear();
        detailsSection.otherMerchantsWithPrices.clear();
        detailsSection.merchantPricesList = null;
        detailsSection.merchantPrice = null;
        // With no prices, or an empty list, the top section shows the vintage and the user's wine
        // but no shop.
        if (prices == null || prices.merchants_with_prices.isEmpty()) {
            return;
        }
        for (MerchantWithCheckoutPrices merchant : prices.merchants_with_prices) {
            (merchant.merchant.getStatus() == 3 ? detailsSection.merchantsWithPrices : detailsSection.otherMerchantsWithPrices).add(merchant);
        }
        MerchantWithCheckoutPrices first = prices.merchants_with_prices.get(0);
        // A first shop with status 3 gets its whole price list, copied; any other first shop gets
        // only its first price.
        if (first.merchant.getStatus() == 3) {
            detailsSection.merchantPricesList = new android.util.Pair<>(first.merchant, new ArrayList<>(first.prices));
        } else {
            detailsSection.merchantPrice = new android.util.Pair<>(first.merchant, first.prices.get(0));
        }
        detailsSection.setPricesAndAvailability(prices, null, null, null);
    }

    @Override
    public boolean isLoadingAllowed() {
        // Allows loading only while no prices have arrived.
        return prices == null;
    }

    @Override
    public int getSellerCount() {
        // Counts all merchants in the answer, whatever their status; 0 before any prices arrive.
        return prices == null ? 0 : prices.merchants_with_prices.size();
    }

    @Override
    public Vintage getVintage() {
        return detailsSection.vintage;
    }

    /** The shop of the shown price ships with an ice pack. */
    @Override
    public boolean isTemperatureControlled() {
        return detailsSection.merchantPricesList != null && Boolean.TRUE.equals(detailsSection.merchantPricesList.first.ice_pack);
    }

    @Override
    public void onDataChanged() {
        mergedAdapter.notifyDataSetChanged();
    }

    private static int likes(Review review) {
        // Counts 0 likes when the review has no activity or no statistics.
        return review.getReview_activity() == null || review.getReview_activity().getActivityStatistics() == null
                ? 0 : review.getReview_activity().getActivityStatistics().getLikes_count();
    }

    private void addSection(SectionTitleProvider title, RenderAdapter rows) {
        // Each section is a title renderer followed by its rows; the title renderer decides from
        // those rows whether to show.
        mergedAdapter.adapters.add(new TitleRenderer(mergedAdapter, title, rows));
        mergedAdapter.adapters.add(rows);
    }

    public void openActivityForResult(Class<?> activity, Bundle extras, int requestCode) {
        startActivityForResult(new Intent(this, activity).putExtras(extras), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1008) { // the upsell after an add to cart: its answer (the cart's merchant) is the page's
            setResult(resultCode, data);
        }
        // A RESULT_OK triggers a saved correction and a reload, including the 1008 case handled
        // above.
        if (resultCode == RESULT_OK) {
            // the note screen's text, the options screen's year or the year of the vintage picked there
            String value = data == null ? null : data.hasExtra("option") ? String.valueOf(data.getIntExtra("option", 0))
                    : data.hasExtra("vintage_id") ? DatabaseHelper.getVintageDao().load(data.getLongExtra("vintage_id", 0L)).getYear()
                    : data.getStringExtra("value");
            // The request code and value are handed to saveCorrection for the user's wine of this
            // vintage, then load fetches the page again.
            EditVintageClickListener.saveCorrection(detailsSection.userVintage, requestCode, value);
            load();
        }
    }

    /** The title of a section, shown while the section has rows. */
    public static class TitleRenderer extends RenderAdapter<RecyclerView.ViewHolder> {
        public final SectionTitleProvider title;
        public final RenderAdapter rows;

        public TitleRenderer(RenderContext renderContext, SectionTitleProvider title, RenderAdapter rows) {
            super(renderContext);
            this.title = title;
            this.rows = rows;
        }

        @Override
        public int getItemCount() {
            // One title row while the section has rows, none otherwise; the row count is also
            // passed to getTitle.
            return rows.getItemCount() > 0 ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; the
            // inflated view is expected to be a TextView when bound.
            return new RecyclerView.ViewHolder(CommonHelpers.inflateView(parent, R.layout.section_title, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(title.getTitle(rows.getItemCount()));
        }
    }

    /** How many ratings of each star the vintage has, shown while it has any. */
    public static class RatingGraphRenderer extends BaseRenderAdapter {
        public Vintage vintage;
        public Map<String, Integer> distribution;

        public RatingGraphRenderer(RenderContext renderContext) {
            super(renderContext);
        }

        public int count(int stars) {
            // The distribution is keyed by the star count as a string, "1" to "5"; a missing key
            // or map counts as 0.
            Integer count = distribution == null ? null : distribution.get(String.valueOf(stars));
            return count == null ? 0 : count;
        }

        @Override
        public int getItemCount() {
            // One graph row when the five counts add up to more than 0, otherwise none.
            int total = 0;
            for (int stars = 1; stars <= 5; stars++) {
                total += count(stars);
            }
            return total > 0 ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            return new RatingGraphViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            RatingGraphViewHolder holder = (RatingGraphViewHolder) viewHolder;
            // Each bar's maximum is the largest count, and it starts at 1 so a bar never gets a
            // maximum of 0. With counts 5:12, 4:30, 3:8 the four-star bar is full and the
            // five-star bar is at 12 of 30.
            int max = 1;
            for (int stars = 1; stars <= 5; stars++) {
                max = Math.max(max, count(stars));
            }
            bind(holder, holder.fiveStarLayout, holder.fiveProgress, holder.fiveRatingText, 5, max);
            bind(holder, holder.fourStarLayout, holder.fourProgress, holder.fourRatingText, 4, max);
            bind(holder, holder.threeStarLayout, holder.threeProgress, holder.threeRatingText, 3, max);
            bind(holder, holder.twoStarLayout, holder.twoProgress, holder.twoRatingText, 2, max);
            bind(holder, holder.oneStarLayout, holder.oneProgress, holder.oneRatingText, 1, max);
        }

        private void bind(RatingGraphViewHolder holder, View row, android.widget.ProgressBar bar, TextView text, int stars, int max) {
            bar.setMax(max);
            bar.setProgress(count(stars));
            text.setText(String.valueOf(count(stars)));
            // Each row's click listener is given its own star number and the stored vintage.
            row.setOnClickListener(holder.new RatingClickListener(stars, null, vintage));
        }
    }
}
