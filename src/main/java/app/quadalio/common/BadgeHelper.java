/*
 * Shows a number on a tab's badge view, optionally growing it into view.
 */
package app.quadalio.common;

import android.view.View;
import android.widget.TextView;

import soltator.web.app.R;

/** Shows a count on a tab's badge. */
public class BadgeHelper {

    public static void showBadge(int count, View tab, boolean animate) {
        View badge = tab.findViewById(R.id.badge);
        // A badge that is not a TextView is still made visible, only without the number.
        if (badge instanceof TextView) {
            ((TextView) badge).setText(String.valueOf(count));
        }
        badge.setVisibility(View.VISIBLE);
        if (animate) {
            // The badge starts at zero scale and animates to full size.
            badge.setScaleX(0f);
            badge.setScaleY(0f);
            badge.animate().scaleX(1f).scaleY(1f);
        }
    }
}
