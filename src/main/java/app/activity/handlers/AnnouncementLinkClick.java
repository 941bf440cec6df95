/*
 * Handles a tap on an announcement. When the announcement has a URL, the URL is opened through the
 * activity's LinkOpener; otherwise the screen closes with its exit transition.
 */
package app.activity.handlers;

import android.text.TextUtils;
import android.view.View;

import com.soltator.activities.AnnouncementActivity;

import app.activity.helpers.LinkOpener;

public final class AnnouncementLinkClick implements View.OnClickListener {

    public final AnnouncementActivity activity;

    public AnnouncementLinkClick(AnnouncementActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!TextUtils.isEmpty(activity.announcement.getUrl())) {
            // The LinkOpener is created on the first tap and stored on the activity, so later taps
            // reuse the same instance.
            if (activity.linkOpener == null) {
                activity.linkOpener = new LinkOpener(activity);
            }
            LinkOpener linkOpener = activity.linkOpener;
            linkOpener.setup(activity.announcement.getUrl(), null, null, null, null, AnnouncementActivity.SCREEN_NAME);
            linkOpener.open();
        } else {
            activity.supportFinishAfterTransition();
        }
    }
}
