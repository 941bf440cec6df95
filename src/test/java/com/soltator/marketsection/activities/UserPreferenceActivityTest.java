/*
 * A Robolectric test of the preference tabs, which list the user's styles, grapes and regions.
 * setUp adds two rated styles with their levels, one liked grape and one disliked region to what
 * Taste.setUp stored. The test marks a profile download as started and checks that the grapes chip
 * stays disabled. It then posts the sync event and, once the chip is enabled, switches chips and
 * radio buttons. For each list it reads the first row. page finds each list's fragment by the tag
 * that ViewPager2's FragmentStateAdapter uses, "f" plus the item id, which here is the tab type's
 * ordinal.
 */
package com.soltator.marketsection.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;
import app.quadalio.sync.events.ProfileUpdateEvent;
import app.quadalio.taste.adapters.TasteTabAdapter;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.databasemanager.vivinomodels.WineStyleLevel;
import com.soltator.marketsection.R;
import com.soltator.marketsection.fragments.BaseUPPFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class UserPreferenceActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        Taste.setUp();
        // Each row is {style id, ratings count, level id}: style 1 has 150 ratings at level 4, and
        // style 2 has 20 ratings at level 2.
        long[][] styles = {{1, 150, 4}, {2, 20, 2}};
        for (long[] s : styles) {
            WineStyleLevel level = new WineStyleLevel();
            level.id = s[2];
            level.name = s[2] == 4 ? "Expert" : "Enthusiast";
            // The cast applies before the integer division, so the thresholds are 150 / 2 = 75 and
            // 20 / 2 = 10.
            level.thresholds_ratings_count = (int) s[1] / 2;
            DatabaseHelper.getWineStyleLevelDao().insert(level);
            DatabaseHelper.getUserWineStyleDao().insert(new UserWineStyle(null, s[0], s[2], 1L, (int) s[1], 3.5f, null, null));
        }
        // Grape 2 (Pinot Noir) is liked and region 1 (Napa Valley) disliked; the LIKE and DISLIKE
        // tabs below expect exactly these names.
        DatabaseHelper.getUserWinePreferenceDao().insert(new UserWinePreference(WinePreferenceGroup.INTERESTED, 2, ObjectTypeId.GRAPE, TypeOf.DECLARED, 1));
        DatabaseHelper.getUserWinePreferenceDao().insert(new UserWinePreference(WinePreferenceGroup.UNINTERESTED, 1, ObjectTypeId.REGION, TypeOf.DECLARED, 1));
    }

    /**
     * Waits until the fragment exists and its adapter has rows, because tab pages and their data
     * load after the click that selects them.
     */
    private static RecyclerView page(UserPreferenceActivity activity, TasteTabAdapter.TabType type) throws InterruptedException {
        Taste.await(() -> activity.getSupportFragmentManager().findFragmentByTag("f" + type.ordinal()) != null
                && ((BaseUPPFragment) activity.getSupportFragmentManager().findFragmentByTag("f" + type.ordinal())).adapter.getItemCount() > 0);
        return ((BaseUPPFragment) activity.getSupportFragmentManager().findFragmentByTag("f" + type.ordinal())).recyclerView;
    }

    /**
     * Waits for the row's view holder and reads its R.id.name text.
     */
    private static String row(RecyclerView list, int position) throws InterruptedException {
        Taste.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void theTabsShowTheUsersStylesGrapesAndRegionsOnceTheProfileIsSynced() throws Exception {
        // The flag is static, so the test sets it explicitly instead of relying on its value from
        // an earlier run.
        UserPreferenceActivity.isFirstLoad = true;
        // commit writes synchronously, so the activity sees the download as started during setup
        // and keeps the grapes chip disabled.
        CoreApplication.instance.getPreferences().edit().putBoolean("DOWNLOADING_USER_WINE_DATA_STARTED", true).commit();
        UserPreferenceActivity activity = Robolectric.buildActivity(UserPreferenceActivity.class).setup().get();
        assertFalse(activity.grapesChip.isEnabled());
        // Posting this event on the default bus stands for the profile sync finishing, which
        // enables the chips.
        EventBus.getDefault().post(new ProfileUpdateEvent());
        Taste.await(() -> activity.grapesChip.isEnabled());
        assertEquals(View.GONE, activity.loadingMessage.getVisibility());
        assertEquals(View.VISIBLE, activity.inactiveSpinner.getVisibility());
        // The first user interaction hides the spinner shown while the user is inactive.
        activity.onUserInteraction();
        assertEquals(View.GONE, activity.inactiveSpinner.getVisibility());

        // styles: achievements first (the user has rated styles), most rated first
        assertEquals(View.VISIBLE, activity.achievementsRadio.getVisibility());
        assertEquals(4, activity.viewPager.getAdapter().getItemCount());
        // Style 1, with 150 ratings, comes before style 2, with 20.
        assertEquals("Napa Valley Cabernet Sauvignon", row(page(activity, TasteTabAdapter.TabType.ACHIEVEMENTS), 0));
        activity.triedRadio.performClick();
        RecyclerView tried = page(activity, TasteTabAdapter.TabType.TRIED);
        assertEquals(2, tried.getItemDecorationCount());
        // Draws the whole window into a 480 × 800 bitmap so that the list's item decorations
        // actually run.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 2; i++) activity.getWindow().getDecorView().draw(canvas); // the sections' headers draw again

        activity.grapesChip.performClick();
        // The add button's label follows the chip selected, here grapes.
        assertEquals("Add a grape", activity.fabAdd.getText().toString());
        activity.likeRadio.performClick();
        assertEquals("Pinot Noir", row(page(activity, TasteTabAdapter.TabType.LIKE), 0));
        activity.fabAdd.performClick();
        // The add screen is started for a result, with grape as its object type.
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ObjectTypeId.GRAPE, add.getSerializableExtra("object_type"));

        activity.regionsChip.performClick();
        activity.dislikeRadio.performClick();
        assertEquals("Napa Valley", row(page(activity, TasteTabAdapter.TabType.DISLIKE), 0));
    }
}
