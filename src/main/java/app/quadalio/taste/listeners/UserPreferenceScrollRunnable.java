package app.quadalio.taste.listeners;

import app.quadalio.taste.adapters.TasteTabAdapter;

import com.soltator.marketsection.activities.UserPreferenceActivity;

/** Shows the styles tab at the page of the fragment type asked for, else the like page. */
public class UserPreferenceScrollRunnable implements Runnable {
    public final UserPreferenceActivity activity;

    public UserPreferenceScrollRunnable(UserPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stylesChip.setChecked(true);
        TasteTabAdapter adapter = (TasteTabAdapter) activity.viewPager.getAdapter();
        activity.viewPager.setCurrentItem(adapter.getPositionOf(activity.fragmentType != null ? activity.fragmentType : TasteTabAdapter.TabType.LIKE));
    }
}
