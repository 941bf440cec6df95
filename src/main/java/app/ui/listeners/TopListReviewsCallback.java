/*
 * Turns a map keyed by vintage id into locally stored Review rows and hands them to the top-list
 * adapter. Each backend review is matched by server id to any existing row and saved through
 * ReviewStore. It is then read back from the DAO, so the adapter holds database entities. Only
 * adapter rows whose vintage id appears as a key are redrawn. Failed or unsuccessful responses
 * leave the screen as it was.
 */
package app.ui.listeners;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.fragments.TopListsDetailsFragment;
import com.soltator.restmanager.jsonModels.TopListItem;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import app.database.DatabaseHelper;
import app.data.reviews.ReviewStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result callback for top list reviews.
 */
public class TopListReviewsCallback implements Callback<Map<Long, List<ReviewBackend>>> {
    public final TopListsDetailsFragment fragment;

    public TopListReviewsCallback(TopListsDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<Map<Long, List<ReviewBackend>>> call, Response<Map<Long, List<ReviewBackend>>> apiResponse) {
        if (apiResponse.isSuccessful()) {
            if (apiResponse.body() != null) {
                Map<Long, List<ReviewBackend>> backendMap = apiResponse.body();
                // Sized to the backend map because one entry is produced per key, even when its
                // review list ends up empty.
                HashMap<Long, List<Review>> reviewMap = new HashMap<Long, List<Review>>(backendMap.size());
                for (Map.Entry<Long, List<ReviewBackend>> entry : backendMap.entrySet()) {
                    List<Review> items = new ArrayList<Review>();
                    for (ReviewBackend reviewBackend : entry.getValue()) {
                        // Set local ID for reviews:
                        QueryBuilder<Review> queryBuilder = DatabaseHelper.getReviewDao().queryBuilder();
                        // unique() returns null when no row has this server id, and then no local
                        // id is copied.
                        queryBuilder.where(ReviewDao.Properties.Id.eq(reviewBackend.getId()));
                        Review review = queryBuilder.unique();
                        if (review != null) {
                            reviewBackend.setLocal_id(review.getLocal_id());
                        }

                        // An exception from saving or reading back skips only that review; the
                        // rest of the list and the other keys are still processed.
                        try {
                            // Save reviews locally:
                            ReviewStore.saveReview(reviewBackend, reviewBackend.getUserId(), null, false);

                            // Read the stored review back:
                            QueryBuilder<Review> storedQuery = DatabaseHelper.getReviewDao().queryBuilder();
                            storedQuery.where(ReviewDao.Properties.Id.eq(reviewBackend.getId()));
                            // If the read-back finds no row, a null entry is added to the list.
                            items.add(storedQuery.unique());
                        } catch (Exception e) {
                        }
                    }

                    reviewMap.put(entry.getKey(), items);
                }

                // The adapter's reviews map is replaced as a whole rather than merged, so vintages
                // missing from this response no longer have reviews there.
                if (fragment.adapter != null) {
                    // Update the fragment's adapter:
                    fragment.adapter.reviews = reviewMap;

                    // Notify only the items that got reviews:
                    int i = 0;
                    for (TopListItem item : fragment.adapter.items) {
                        // Example: items for vintages 5, 9 and 12 with keys {9, 30} redraw only
                        // position 1. Key 30 matches no item and is ignored.
                        if (item.getVintage() != null && reviewMap.keySet().contains(item.getVintage().getId())) {
                            fragment.adapter.notifyItemChanged(i);
                        }
                        i++;
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Call<Map<Long, List<ReviewBackend>>> call, Throwable t) {
    }
}
