/*
 * Checks the tweak screen's adapter and two helpers. It covers editing a numeric tweak row and the
 * effect on the feature toggle overrides, the sort order of feature keys, and the diff callback
 * that compares two key lists.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.util.FeatureKey;
import app.quadalio.util.FeatureToggles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TweakAdapterTest {

    /**
     * Builds a fresh activity and list, fills the list with showTweaks and lays it out on a 1000
     * by 5000 area. It returns the holder at the key's index in the adapter's tweaks list, which
     * is null if that row was not laid out.
     */
    private TweakAdapter.TweakViewHolder rowOf(FeatureKey key) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        TweakAdapter adapter = new TweakAdapter();
        list.setAdapter(adapter);
        activity.setContentView(list, new FrameLayout.LayoutParams(1000, 5000));
        adapter.showTweaks();
        list.measure(1000, 5000);
        list.layout(0, 0, 1000, 5000);
        return (TweakAdapter.TweakViewHolder) list.findViewHolderForAdapterPosition(adapter.tweaks.indexOf(key));
    }

    @Test
    public void numericTweakRejectsTextAndStoresNumberAsOverride() {
        TweakAdapter.TweakViewHolder row = rowOf(FeatureKey.quantity_picker_bottle_count);
        // The default field shows the key's default value of 6.
        assertEquals("6", row.defaultInput.getText().toString());

        // Text that is not a number stores no override, so the toggle still returns its default of
        // 6.
        row.valueInput.setText("abc");
        assertFalse(FeatureToggles.getInstance().getOverrides().containsKey("quantity_picker_bottle_count"));
        assertEquals(6, FeatureToggles.getInstance().getValue(FeatureKey.quantity_picker_bottle_count));

        // A number is stored as the override and read back from the FeatureToggles singleton as
        // 12.
        row.valueInput.setText("12");
        assertEquals(12, FeatureToggles.getInstance().getValue(FeatureKey.quantity_picker_bottle_count));
    }

    @Test
    public void keysSortByTextAndDiffTellsSameFromChanged() {
        List<FeatureKey> sorted = new ArrayList<>(Arrays.asList(FeatureKey.values()));
        // Keys sort by their names as text. Among the current keys, label_editing comes first and
        // upselling_warning last.
        sorted.sort(EnumNameComparator.INSTANCE);
        assertEquals(FeatureKey.label_editing, sorted.get(0));
        assertEquals(FeatureKey.upselling_warning, sorted.get(sorted.size() - 1));

        // The old and new lists match at index 0 and differ at index 1, so only the first pair
        // counts as the same item with the same contents.
        WineDiffCallback diff = new WineDiffCallback(null,
                Arrays.asList(FeatureKey.takeover, FeatureKey.shop_onboarding),
                Arrays.asList(FeatureKey.takeover, FeatureKey.profile_onboarding));
        assertTrue(diff.areItemsTheSame(0, 0));
        assertTrue(diff.areContentsTheSame(0, 0));
        assertFalse(diff.areItemsTheSame(1, 1));
        assertFalse(diff.areContentsTheSame(1, 1));
    }
}
