/*
 * Checks merchant bands, campaign loading and a review click against a stub server, after signing
 * in and building a plain activity. Each band is built for merchant 1 with a tracking event and a
 * session, loaded through a callback that ignores the outcome, and then judged by its loaded flag
 * and its item count. The two super-card bands share one callback that records the wine ids they
 * show. Through that shared list the test checks that the two cards show different wines.
 */
package app.market.bands;

import static app.account.flow.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentActivity;

import app.activity.handlers.BandSection;
import app.activity.handlers.BandViewHolder;
import app.activity.handlers.ReviewBandClick;
import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;
import app.quadalio.helpers.AdventureSession;
import app.quadalio.loading.LoadCallback;
import app.quadalio.market.bands.BaseBand;
import app.recycler.merge.MergedAdapter;

import com.soltator.activities.BaseActivity;
import com.soltator.marketsection.activities.ShoppingCartActivityTest;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import market.explore.CampaignController;
import market.explore.CampaignLoader;
import soltator.web.app.R;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class MarketBandsTest {
    /**
     * Starts the stub server for each test, so the requests made by the bands and the campaign
     * loader get seeded answers.
     */
    @Rule
    public final ServerRule server = new ServerRule();
    private FragmentActivity activity;
    /**
     * The merged list that every band is handed. The test never reads it; it checks each band
     * through the band's own fields.
     */
    private final MergedAdapter list = new MergedAdapter();
    /**
     * Does nothing with the outcome. The asserts that follow each load straight away rely on the
     * band's loaded flag and items being set by the time load returns.
     */
    private final LoadCallback callback = new LoadCallback() {
        @Override
        public void onLoaded(BaseBand band) {
        }

        @Override
        public void onLoadFailed(BaseBand band) {
        }
    };

    @Before
    public void setUp() throws Exception {
        // Signs in through the cart test's helper before the activity is built, so the band
        // requests are made as that user.
        new ShoppingCartActivityTest().signIn();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @Test
    public void eachBandShowsTheMerchantsWinesTheServerFindsAndNeedsTwoOfThem() throws Exception {
        TopPicksBand topPicks = new TopPicksBand(list, activity, activity.getSupportFragmentManager(), 1, "Hillside Wine Shop",
                TrackingEvent.CART_UPSELL_BAND, AdventureSession.SINGLE_CART);
        // Merchant 1 has three wines, so the top picks band loads with three rows.
        topPicks.load(callback);
        assertTrue(topPicks.loaded);
        assertEquals(3, topPicks.section.getItemCount());

        // merchant 1 has a single wine on sale, and the user has no wish list
        OnSaleBand onSale = new OnSaleBand(list, activity, activity.getSupportFragmentManager(), 1, TrackingEvent.CART_UPSELL_BAND, AdventureSession.SINGLE_CART);
        onSale.load(callback);
        // The band stays unloaded with only one wine on sale, so a single wine is not enough. The
        // wish list band stays unloaded for the same reason with none.
        assertFalse(onSale.loaded);
        WishlistBand wishlist = new WishlistBand(list, activity, activity.getSupportFragmentManager(), 1, TrackingEvent.CART_UPSELL_BAND, AdventureSession.SINGLE_CART);
        wishlist.load(callback);
        assertFalse(wishlist.loaded);

        // Both super-card bands share this list through the callback below. After both loads it
        // holds one id per card, in load order.
        List<Long> shown = new ArrayList<>();
        SuperCardBand.SuperCardCallback cards = new SuperCardBand.SuperCardCallback() {
            @Override
            public List<Long> getShownWineIds() {
                return shown;
            }

            @Override
            public void addShownWineId(long wineId) {
                shown.add(wineId);
            }
        };
        SuperCardTopPickBand first = new SuperCardTopPickBand(cards, list, activity, activity.getSupportFragmentManager(), 1,
                TrackingEvent.CART_UPSELL_BAND, AdventureSession.CART_UPSELLING);
        first.load(callback);
        SuperCardTopRatedRedBand second = new SuperCardTopRatedRedBand(cards, list, activity, activity.getSupportFragmentManager(), 1,
                TrackingEvent.CART_UPSELL_BAND, AdventureSession.CART_UPSELLING);
        second.load(callback);
        // each card shows one wine, and the second card another wine than the first
        assertEquals(1, first.adapter.getItemCount());
        assertEquals(1, second.adapter.getItemCount());
        assertEquals(2, shown.size());
        assertFalse(shown.get(0).equals(shown.get(1)));
    }

    @Test
    public void anExploreCampaignIsLoadedWithItsWines() throws Exception {
        MerchandizingCampaign campaign = new MerchandizingCampaign();
        campaign.type = MerchandizingCampaign.Type.EXPLORE;
        // The explore query names merchant 1, the same merchant whose three wines the top picks
        // band showed.
        campaign.exploreQuery = "merchant_ids[]=1&country_code=us";
        List<MerchandizingCampaign> loaded = new ArrayList<>();
        // The loader hands the finished campaign to the list's add method. The test waits until
        // that has happened, because the asserts need the campaign's wines filled in.
        new CampaignLoader(new CampaignController(), campaign, loaded::add).run();
        waitFor(() -> !loaded.isEmpty());
        // loadedQuadalio holds the wines found for the explore query.
        assertEquals(3, loaded.get(0).loadedQuadalio.size());
    }

    @Test
    public void aReviewInABandOpensItsComments() {
        // The section gets no items. The click is driven straight through ReviewBandClick, with a
        // holder built from the band wine layout.
        BandSection section = new BandSection(activity, activity.getSupportFragmentManager(), Collections.emptyList(),
                TrackingEvent.MARKET_ACTION_BAND, AdventureSession.SINGLE_CART);
        BandViewHolder holder = new BandViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_band_wine, null));
        ReviewBackend review = new ReviewBackend();
        review.activity = new ReviewBackend.Activity();
        // This activity id is what the comment screen receives as its activity_id extra, as the
        // last assert checks.
        review.activity.id = 11L;
        new ReviewBandClick(section, holder, review).onClick(holder.itemView);
        // Robolectric records the started intent instead of opening the screen, so the test reads
        // it back here.
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.soltator.activities.CommentFeedActivity", comments.getComponent().getClassName());
        assertEquals(11L, comments.getLongExtra("activity_id", 0));
    }
}
