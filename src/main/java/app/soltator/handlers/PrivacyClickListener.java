/*
 * Links a span of the agreement text to the privacy page; the span's text and the page's URL both
 * come from string resources.
 */
package app.soltator.handlers;

import android.view.View;

import com.soltator.activities.NewProfileBaseActivity;
import com.soltator.views.SpannableTextView;

import soltator.web.app.R;

/** The privacy link in the new-profile screen's agreement text: opens the page. */
public class PrivacyClickListener implements SpannableTextView.OnTextClickedListener {
    public final NewProfileBaseActivity activity;

    public PrivacyClickListener(NewProfileBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getClickableText() {
        return activity.getString(R.string.new_profile_privacy_link);
    }

    @Override
    public void onTextClicked(View view) {
        // Opens the privacy URL through the activity, with a label naming this screen's privacy
        // link.
        activity.openExternalLink(activity.getString(R.string.privacy_url), "Android - New profile privacy");
    }
}
