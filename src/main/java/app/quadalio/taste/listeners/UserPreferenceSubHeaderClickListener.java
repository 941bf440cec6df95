package app.quadalio.taste.listeners;

import android.content.Intent;
import android.view.View;

import app.quadalio.taste.adapters.TasteTabAdapter;

import com.soltator.marketsection.activities.UserPreferenceActivity;

/** On the tried page, the sub-header opens the rating of more wines: the user's wine list in the main screen. */
public class UserPreferenceSubHeaderClickListener implements View.OnClickListener {
    public final UserPreferenceActivity activity;

    public UserPreferenceSubHeaderClickListener(UserPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TasteTabAdapter adapter = (TasteTabAdapter) activity.viewPager.getAdapter();
        if (adapter.getTabType(activity.viewPager.getCurrentItem()) == TasteTabAdapter.TabType.TRIED) {
            activity.startActivity(new Intent().setClassName(activity, "com.soltator.activities.MainActivity"));
        }
    }
}
