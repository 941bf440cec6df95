/*
 * Opens the profile of a review's author when tapped, or shows an error message when the review
 * has no user.
 */
package app.activity.handlers;

import android.view.View;

import com.soltator.activities.WineListResultActivity;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import app.quadalio.navigation.ProfileNavigator;
import soltator.web.app.R;

public class ReviewUserClick implements View.OnClickListener {

    public final WineListResultActivity activity;
    public final ReviewBackend review;

    public ReviewUserClick(WineListResultActivity activity, ReviewBackend review) {
        this.activity = activity;
        this.review = review;
    }

    @Override
    public void onClick(View v) {
        User user = review.user;
        if (user != null) {
            // The user id is narrowed to int with intValue before it is passed to
            // ProfileNavigator.
            int userId = user.getId().intValue();
            // A user whose id is 0 is ignored: no profile opens and no message is shown.
            if (userId != 0) {
                ProfileNavigator.openProfile(activity, userId);
            }
        } else {
            activity.showMessage(R.string.error);
        }
    }
}
