package app.data.reviews;

import app.database.DatabaseHelper;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import java.util.List;

/** The stored reviews (REVIEW). */
public class ReviewStore {

    /**
     * Stores a review from the server as the user's, over the row with its local id, else its
     * server id, with its feed activity and that activity's counts (the activity's local id is its
     * server id, as the reviews name it). The wine and the flag are not kept: REVIEW has no column
     * for them, and the review's vintage leads to its wine.
     */
    public static void saveReview(ReviewBackend review, Long userId, Long wineId, boolean fromFeed) {
        if (review.getLocal_id() == null && review.getId() != null) {
            Review stored = DatabaseHelper.getReviewDao().queryBuilder()
                    .where(ReviewDao.Properties.Id.eq(review.getId())).limit(1).unique();
            review.setLocal_id(stored == null ? null : stored.getLocal_id());
        }
        review.userId = userId;
        if (review.activity != null) {
            review.setActivityId(review.activity.id);
            Activity activity = DatabaseHelper.getActivityDao().load(review.activity.id);
            if (activity == null) {
                activity = new Activity();
                activity.local_id = activity.id = review.activity.id;
            }
            activity.object_id = review.getId();
            DatabaseHelper.getActivityDao().insertOrReplace(activity);
            if (review.activity.statistics != null) {
                review.activity.statistics.setId(activity.id);
                DatabaseHelper.getActivityStatisticsDao().insertOrReplace(review.activity.statistics);
            }
        }
        DatabaseHelper.getReviewDao().insertOrReplace(review);
    }

    /** The signed-in user's average rating of the wines of a style, from the stored reviews. */
    public static Float getStyleAverage(Long styleId) {
        float sum = 0;
        int count = 0;
        for (Review review : DatabaseHelper.getReviewDao().queryBuilder()
                .where(ReviewDao.Properties.UserId.eq(CoreApplication.getUserId())).list()) {
            Wine wine = review.getReview_vintage() == null ? null : review.getReview_vintage().getLocal_wine();
            if (wine != null && styleId.equals(wine.getStyle_id()) && review.getRating() != null) {
                sum += review.getRating();
                count++;
            }
        }
        return count == 0 ? null : sum / count;
    }

    /**
     * Stores other users' reviews of a wine with their authors and their activities' counts.
     */
    public static void saveCommunityReviews(List<ReviewBackend> reviews, Long wineId) {
        for (ReviewBackend review : reviews) {
            if (review.user != null) {
                User user = new User();
                user.id = review.user.getId();
                user.alias = review.user.getAlias();
                user.is_featured = review.user.is_featured;
                DatabaseHelper.getUserDao().insertOrReplace(user);
            }
            saveReview(review, review.getUserId(), wineId, false);
        }
    }
}
