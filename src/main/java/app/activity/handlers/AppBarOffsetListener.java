/*
 * Fades the vintage details overlay and the toolbar title and subtitle in step with how far the
 * app bar has collapsed.
 */
package app.activity.handlers;

import android.graphics.Color;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.activities.VintageDetailsActivity;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final VintageDetailsActivity activity;
    public final View overlay;

    public AppBarOffsetListener(VintageDetailsActivity activity, View overlay) {
        this.activity = activity;
        this.overlay = overlay;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when expanded and minus the scroll range when collapsed, so this is
        // the header height still showing.
        int visibleRange = appBarLayout.getTotalScrollRange() + verticalOffset;
        if (visibleRange < 400) {
            // Fade the overlay and toolbar texts in as the app bar collapses.
            int alpha = Math.max((int) (Math.log((Math.round(Math.abs((visibleRange - 400) / 400.0F) * 255.0F) - 53)
                    / 75.0F) * 255.0), 0);
            // Traced values: 300 px left gives log(11/75), clamped to 0; 200 px gives log(1),
            // which is 0; 0 px gives log(202/75), which is alpha 252. A negative log argument
            // gives NaN, which casts to 0.
            overlay.setAlpha(alpha / 255.0F);
            activity.toolbar.setTitleTextColor(Color.argb(alpha, 255, 255, 255));
            activity.toolbar.setSubtitleTextColor(Color.argb(alpha, 255, 255, 255));
        } else {
            // At 400 px or more of visible header, the overlay and the toolbar texts stay fully
            // transparent.
            overlay.setAlpha(0.0F);
            activity.toolbar.setTitleTextColor(Color.argb(0, 255, 255, 255));
            activity.toolbar.setSubtitleTextColor(Color.argb(0, 255, 255, 255));
        }
    }
}
