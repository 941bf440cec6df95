/*
 * Moves the preference pager to the achievements page, found by type since its position depends on
 * whether achievements exist.
 */
package app.quadalio.taste.listeners;

import android.view.View;

import app.quadalio.taste.adapters.TasteTabAdapter;

import com.soltator.marketsection.activities.UserPreferenceActivity;

/** Moves the pager to the ACHIEVEMENTS page with a smooth scroll. */
public class UserPreferenceAchievementsClickListener implements View.OnClickListener {
    public final UserPreferenceActivity activity;

    public UserPreferenceAchievementsClickListener(UserPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The position is looked up at click time on whichever adapter the pager holds then.
        activity.viewPager.setCurrentItem(((TasteTabAdapter) activity.viewPager.getAdapter()).getPositionOf(TasteTabAdapter.TabType.ACHIEVEMENTS), true);
    }
}
