package com.soltator.activities;

import static com.soltator.activities.VintagePageTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.labelscan.ui.RatingGraphViewHolder;
import app.quadalio.common.WineDetailsLauncher;
import app.vintage.reviews.ReviewsSection;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import soltator.web.app.R;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class VintageDetailsTest {
    @Rule
    public final ServerRule server = new ServerRule();

    static VintageDetailsActivity open(long vintageId) throws InterruptedException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Vintage vintage = new Vintage();
        vintage.setId(vintageId);
        WineDetailsLauncher launcher = new WineDetailsLauncher(from);
        launcher.setVintage(vintage);
        launcher.launch();
        VintageDetailsActivity page = Robolectric.buildActivity(VintageDetailsActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        await(() -> page.mergedAdapter.getItemCount() > 0);
        return page;
    }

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
        VintageDetailsActivity page = open(1);
        assertEquals("Natural cork", page.wineFactsAdapter.closureRenderer.text);
        assertTrue(page.wineFactsAdapter.ageingRenderer.visible);
        assertEquals(1, page.highlightsSection.highlightsAdapter.getItemCount());

        RatingGraphViewHolder graph = (RatingGraphViewHolder) row(page, page.ratingGraph);
        assertEquals("1", graph.fiveRatingText.getText().toString());
        assertEquals("0", graph.twoRatingText.getText().toString());
        graph.fiveStarLayout.performClick();
        Intent latest = shadowOf(page).getNextStartedActivity();
        assertEquals(5, latest.getIntExtra("rate", 0));
        LatestActivity reviews = Robolectric.buildActivity(LatestActivity.class, latest).setup().get();
        await(() -> reviews.adapter.getCount() > 0);
        assertEquals(1, reviews.adapter.getCount());
        assertTrue(reviews.adapter.getItem(0).contains("Très bon vin"));

        ReviewsSection.ReviewsViewHolder helpful = (ReviewsSection.ReviewsViewHolder) row(page, page.reviewsSection);
        assertEquals(2, helpful.reviewItems.getChildCount());
        ViewGroup first = (ViewGroup) helpful.reviewItems.getChildAt(0);
        assertEquals("Très bon vin, fruité et long", ((TextView) first.findViewById(R.id.review)).getText().toString());
        first.findViewById(R.id.translate).performClick();
        Intent translate = shadowOf(page).getNextStartedActivity();
        assertEquals(TranslationActivity.class.getName(), translate.getComponent().getClassName());
        assertEquals("fr", translate.getStringExtra("BUNDLE_KEY_FROM"));
        assertEquals(3, ((ReviewsSection.ReviewsViewHolder) row(page, page.recentReviewsSection)).reviewItems.getChildCount());
    }

    @Test
    public void vintageWithoutFactsStarsOrReviewsShowsOnlyWhatItHas() throws Exception {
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
