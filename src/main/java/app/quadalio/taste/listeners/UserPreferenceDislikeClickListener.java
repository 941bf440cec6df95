/*
 * Sends the pager, animated, to whatever position the current adapter gives DISLIKE.
 */
package app.quadalio.taste.listeners;

import android.view.View;

import app.quadalio.taste.adapters.TasteTabAdapter;

import com.soltator.marketsection.activities.UserPreferenceActivity;

/** Moves the pager to the DISLIKE page with a smooth scroll. */
public class UserPreferenceDislikeClickListener implements View.OnClickListener {
    public final UserPreferenceActivity activity;

    public UserPreferenceDislikeClickListener(UserPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Looked up by type because DISLIKE moves from the third to the fourth page when
        // ACHIEVEMENTS leads the tabs.
        activity.viewPager.setCurrentItem(((TasteTabAdapter) activity.viewPager.getAdapter()).getPositionOf(TasteTabAdapter.TabType.DISLIKE), true);
    }
}
