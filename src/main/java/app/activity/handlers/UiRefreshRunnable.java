package app.activity.handlers;

import com.soltator.activities.FilterSelectActivity;

/** Shows newly loaded facets: refreshes the current tab and the tabs' badges. */
public class UiRefreshRunnable implements Runnable {
    public final FilterSelectActivity activity;

    public UiRefreshRunnable(FilterSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.pagerAdapter.currentFragment != null) {
            activity.pagerAdapter.currentFragment.refresh();
        }
        activity.updateTabBadges(activity.filterTabs);
    }
}
