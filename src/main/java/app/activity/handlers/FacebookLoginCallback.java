/*
 * Handles the result of a TwitterSession sign-in for EngagementSocialActivity. On success it keeps
 * the user name, marks the review shared and closes; on failure it shows a toast.
 */
package app.activity.handlers;

import com.soltator.CoreApplication;
import com.soltator.activities.EngagementSocialActivity;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import soltator.web.app.R;

/** The sign-in to share a review: signed in, the review is shared and the card closes. */
public class FacebookLoginCallback extends Callback<TwitterSession> {
    public final EngagementSocialActivity activity;

    public FacebookLoginCallback(EngagementSocialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Result<TwitterSession> result) {
        // The user name is stored under "twitter_user_name" before the activity is marked shared
        // and finished.
        CoreApplication.instance.getPreferences().edit().putString("twitter_user_name", result.data.getUserName()).apply();
        activity.markSharedAndFinish();
    }

    @Override
    public void failure(TwitterException exception) {
        // This callback does not finish the activity after the toast.
        CoreApplication.showToast(R.string.engagement_share_failed);
    }
}
