/*
 * Links a span of the agreement text to the terms page; the span's text and the page's URL both
 * come from string resources.
 */
package app.soltator.handlers;

import android.view.View;

import com.soltator.activities.NewProfileBaseActivity;
import com.soltator.views.SpannableTextView;

import soltator.web.app.R;

/** The terms link in the new-profile screen's agreement text: opens the page. */
public class TermsClickListener implements SpannableTextView.OnTextClickedListener {
    public final NewProfileBaseActivity activity;

    public TermsClickListener(NewProfileBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getClickableText() {
        return activity.getString(R.string.new_profile_terms_link);
    }

    @Override
    public void onTextClicked(View view) {
        // Opens the terms URL through the activity, with a label naming this screen's terms link.
        activity.openExternalLink(activity.getString(R.string.terms_url), "Android - New profile terms");
    }
}
