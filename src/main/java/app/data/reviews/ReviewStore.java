package app.data.reviews;

import app.database.DatabaseHelper;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

/** The stored reviews (REVIEW). */
public class ReviewStore {

    /**
     * Stores a review from the server as the user's, over the row with its local id, else its
     * server id. The wine and the flag come from the caller's context; the row is the same.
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
}
