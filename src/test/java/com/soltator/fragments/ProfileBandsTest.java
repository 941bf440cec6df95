/*
 * Opens the signed-in user's own profile, waits for its first wine download and for its restock
 * band, then rates vintage 3 with 4 stars and vintage 1 with 3.5 stars, and has the profile read
 * its data again. Both tests then poll the profile's sections. The collection card must count two
 * new ratings, and the restock band must hold only the 4-star wine. The profile helpers come from
 * ProfileFragmentTest.
 */
package com.soltator.fragments;

import static app.account.flow.Waits.waitFor;
import static com.soltator.fragments.ProfileFragmentTest.open;
import static com.soltator.fragments.ProfileFragmentTest.row;
import static com.soltator.fragments.ProfileFragmentTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.core.adapters.WineCollectionAdapter;
import app.labelscan.ui.VintageSyncTask;
import app.recycler.composite.RenderAdapter;
import app.ui.market.sections.RestockSection;

import com.soltator.CoreApplication;
import com.soltator.activities.ReviewBaseActivity;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.workers.QueuedWork;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import soltator.web.app.R;
import stubserver.ServerRule;

/** The own profile, open while the user rates two wines (4 and 3.5 stars): its collection counts and highly rated band. */
@RunWith(RobolectricTestRunner.class)
public class ProfileBandsTest {
    /**
     * A new stub server for each test. The setup below stores the two reviews in it.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    ProfileFragment profile;

    @Before
    public void openTheProfileThenRateTwoWines() throws Exception {
        // Registered before the profile opens, since the profile loads images through Picasso.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        QueuedWork.signIn("anna@users.example", "anna-secret", 1);
        CoreApplication.instance.getPreferences().edit().putString("pref_key_country", "us").commit();
        profile = open(1, false);
        ProfileFragmentTest.downloaded(profile);
        // Waits until the restock section exists, so the refresh after the ratings updates a
        // section that is already built.
        waitFor(() -> restock() != null);
        rate(3, 4f);
        rate(1, 3.5f);
        ProfileFragmentTest.refreshed(profile); // as when the user comes back to the profile
    }

    /**
     * Syncs the vintage into the local database first, so the review screen has it to show. Then
     * it builds ReviewBaseActivity with the vintage id and the star rating as extras and clicks
     * save. Draining the queued jobs finishes the review upload before the method returns.
     */
    static void rate(long vintageId, float stars) throws Exception {
        new VintageSyncTask(vintageId, null).run();
        Robolectric.buildActivity(ReviewBaseActivity.class, new Intent().putExtra("VINTAGE_ID", vintageId).putExtra("rate", stars))
                .setup().get().findViewById(R.id.review_save).performClick();
        QueuedWork.drainJobs();
    }

    /**
     * Returns the first RestockSection among the profile's composite sections, or null while the
     * profile has not added one yet, which the wait in setup relies on.
     */
    RestockSection restock() {
        for (RenderAdapter section : profile.concatAdapter.sections) {
            if (section instanceof RestockSection) {
                return (RestockSection) section;
            }
        }
        return null;
    }

    @Test
    public void theCollectionCardCountsTheNewRatings() {
        // Polls the freshly bound collection row until its counts reach two wines with two
        // ratings, one for each wine rated in setup.
        waitFor(() -> "2 wines · 2 ratings · 0 wishlisted".equals(text(row(profile, WineCollectionAdapter.class), R.id.collection_counts)));
    }

    @Test
    public void theRestockBandShowsTheWineRatedFourStars() {
        // Only vintage 3 at 4 stars enters the band. Vintage 1, rated 3.5, stays out.
        waitFor(() -> restock().getItemCount() == 1);
        assertEquals(3L, (long) ((UserVintage) restock().quadalio.get(0)).getVintage_id());
    }
}
