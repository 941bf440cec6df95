/*
 * Closes the announcement screen with its exit transition when the attached view is tapped, by
 * calling supportFinishAfterTransition on the held activity.
 */
package app.activity.handlers;

import android.view.View;

import com.soltator.activities.AnnouncementActivity;

public final class AnnouncementFinishClick implements View.OnClickListener {

    public final AnnouncementActivity activity;

    public AnnouncementFinishClick(AnnouncementActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.supportFinishAfterTransition();
    }
}
