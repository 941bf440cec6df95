/*
 * Moves the preference pager to the LIKE tab with a smooth scroll. It asks the TasteTabAdapter for
 * that tab's position instead of using a fixed index, so it follows the adapter's current tab
 * order.
 */
package app.market.listeners;

import android.view.View;

import app.quadalio.taste.adapters.TasteTabAdapter;

import com.soltator.marketsection.activities.UserPreferenceActivity;

public final class UserPreferenceLikeTabClickListener implements View.OnClickListener {
    public final UserPreferenceActivity activity;

    @Override
    public final void onClick(View it) {
        UserPreferenceActivity preferenceActivity = this.activity;
        preferenceActivity.viewPager.setCurrentItem(((TasteTabAdapter)preferenceActivity.viewPager.getAdapter()).getPositionOf(TasteTabAdapter.TabType.LIKE), true);
    }

    public UserPreferenceLikeTabClickListener(UserPreferenceActivity activity) {
        this.activity = activity;
    }
}
