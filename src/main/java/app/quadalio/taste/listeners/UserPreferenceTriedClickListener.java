/*
 * Keeps the activity given at construction and, on each click, reads the pager's adapter at that
 * moment, so the target follows whichever TasteTabAdapter is set when the tap happens.
 */
package app.quadalio.taste.listeners;

import android.view.View;

import app.quadalio.taste.adapters.TasteTabAdapter;

import com.soltator.marketsection.activities.UserPreferenceActivity;

/** Moves the pager to the TRIED page with a smooth scroll. */
public class UserPreferenceTriedClickListener implements View.OnClickListener {
    public final UserPreferenceActivity activity;

    public UserPreferenceTriedClickListener(UserPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The cast requires the pager's adapter to be a TasteTabAdapter; getPositionOf turns the
        // tab type into its index, so the target follows the adapter's tab order, not a fixed
        // number.
        activity.viewPager.setCurrentItem(((TasteTabAdapter) activity.viewPager.getAdapter()).getPositionOf(TasteTabAdapter.TabType.TRIED), true);
    }
}
