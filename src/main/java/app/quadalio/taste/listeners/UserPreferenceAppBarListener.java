/*
 * Scales the activity's views as the app bar scrolls.
 */
package app.quadalio.taste.listeners;

import com.google.android.material.appbar.AppBarLayout;

import com.soltator.marketsection.activities.UserPreferenceActivity;

/** Shrinks the tab buttons to half their size as the app bar collapses. */
public class UserPreferenceAppBarListener implements AppBarLayout.OnOffsetChangedListener {
    public final UserPreferenceActivity activity;

    public UserPreferenceAppBarListener(UserPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int range = appBarLayout.getTotalScrollRange();
        // E.g. range 200 at offset -100 gives 0.75, and fully collapsed gives 0.5; a zero range
        // would divide by zero, so it keeps full size.
        activity.scaleViews(range == 0 ? 1f : 1f - Math.abs(verticalOffset) / (2f * range));
    }
}
