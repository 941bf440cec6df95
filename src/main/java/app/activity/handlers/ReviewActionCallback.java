/*
 * Refresh callback bound to one activity and one review; refreshReview asks that activity to
 * update the review it was built with.
 */
package app.activity.handlers;

import com.soltator.activities.ReviewBaseActivity;
import com.soltator.databasemanager.vivinomodels.Review;

public final class ReviewActionCallback implements ReviewBaseActivity.ReviewRefreshListener {
    public final ReviewBaseActivity activity;
    public final Review review;

    public ReviewActionCallback(ReviewBaseActivity activity, Review review) {
        this.activity = activity;
        this.review = review;
    }

    public final void refreshReview() {
        this.activity.updateReview(this.review);
    }
}
