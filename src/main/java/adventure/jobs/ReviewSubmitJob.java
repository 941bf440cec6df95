/*
 * Saves a rating locally and uploads it to the backend. The constructor runs when the job is
 * created: it stores the review, updates the user's local rating statistics for the wine's style,
 * posts UserVintageChangedEvent and enqueues a unique CheckFlurpWorker for the RATE action. run
 * later reloads the review and user vintage by local id; if the vintage has no server id it adds
 * the wine first, then creates the review, links the local rows to the server ids, refreshes the
 * user's style statistics and rankings and the user vintage, and posts ReviewJobDoneEvent.
 * onFailed deletes the locally stored review.
 */
package adventure.jobs;

import android.util.Log;

import app.checkout.util.CheckoutUtils;
import app.quadalio.helpers.ImageUriResolver;
import app.data.reviews.ReviewStore;
import app.database.DatabaseHelper;
import app.jobs.SerialJob2;
import app.jobs.events.ReviewJobDoneEvent;
import app.jobs.events.UserVintageChangedEvent;
import app.jobs.events.UserQuadalioUpdatedEvent;
import app.jobs.events.UserWineStylesLoadedEvent;
import app.jobs.events.VintageChangedEvent;
import app.quadalio.api.ApiClient;
import app.quadalio.events.UserVintageRefreshedEvent;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.requestbodies.Price;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.UserWineStyleBackend;
import com.soltator.workers.CheckFlurpWorker;
import com.soltator.workers.ConnectedWorker;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Response;

/**
 * This job sends a review to the backend for the specific vintage
 */

public class ReviewSubmitJob extends SerialJob2 {
  public static final String TAG = ReviewSubmitJob.class.getSimpleName();
  /**
   * Local key of the review row; run reloads the review by it and onFailed deletes by it.
   */
  public final long localReviewId;
  public final Long localVintageId;
  public final String reviewText;
  public final float rating;


  public ReviewSubmitJob(final UserVintage userVintage, final Review review) {
    super("queue2", 2);
    // Text and rating are copied onto the job, so run uploads these values rather than what the
    // stored row holds later.
    reviewText = review.getNote();
    rating = review.getRating();
    DatabaseHelper.getReviewDao().insertOrReplace(review);
    this.localVintageId = userVintage.getLocal_id();

    // Create or update the user's statistics for the wine style.
    UserVintage localVintage = DatabaseHelper.getUserVintageDao().load(localVintageId);
    // Style statistics change only when the vintage, wine and style id are all present.
    if (localVintage.getLocal_vintage() != null && localVintage.getLocal_vintage().getLocal_wine() != null && localVintage.getLocal_vintage().getLocal_wine().getStyle_id() != null) {
      QueryBuilder<UserWineStyle> query = DatabaseHelper.getUserWineStyleDao().queryBuilder();
      query.where(UserWineStyleDao.Properties.Style_id.eq(localVintage.getLocal_vintage().getLocal_wine().getStyle_id()),
          UserWineStyleDao.Properties.User_id.eq(ApiClient.getInstance().getUserId()));
      query.limit(1);
      UserWineStyle userWineStyle = query.unique();
      if (userWineStyle == null) {
        final UserWineStyle lastUserWineStyle = DatabaseHelper.getUserWineStyleDao().queryBuilder()
            .orderDesc(UserWineStyleDao.Properties.Local_id).limit(1).unique();
        // This local variable shadows the field and holds the new style row's local id: the
        // highest existing local_id plus one, or 1 on an empty table, so a highest id of 41 gives
        // 42.
        long localReviewId = 1L;
        if (lastUserWineStyle != null) {
          localReviewId = lastUserWineStyle.getLocal_id() + 1;
        }
        // A first rating of this style seeds the new row with this review's rating.
        userWineStyle = new UserWineStyle(
            localReviewId,
            localVintage.getLocal_vintage().getLocal_wine().getStyle_id().longValue(),
            1L,
            ApiClient.getInstance().getUserId(),
            1,
            review.getRating(),
            null,
            null
        );
      } else {
        // The count goes up by one, and the average is recomputed by ReviewStore for the style
        // rather than adjusted here.
        userWineStyle.setRatings_count(userWineStyle.getRatings_count() + 1);
        userWineStyle.setRatings_average(ReviewStore.getStyleAverage(localVintage.getLocal_vintage().getLocal_wine().getStyle_id()));
      }
      DatabaseHelper.getUserWineStyleDao().insertOrReplace(userWineStyle);
    }

    this.localReviewId = review.getLocal_id();

    EventBus.getDefault().post(new UserVintageChangedEvent(userVintage.getLocal_id()));

    // Enqueue a check for the rate action.
    Challenge.Action action = Challenge.Action.RATE;
    HashMap<String, Object> inputMap = new HashMap<>();
    // The worker gets the serialized action and the user vintage's local id as input.
    inputMap.put("action", Data.convertPrimitiveByteArray(ConnectedWorker.serialize(action)));
    inputMap.put("user vintage", userVintage.getLocal_id().longValue());
    Data inputData = new Data(inputMap);
    Data.toByteArrayInternal(inputData);
    // The unique name joins "CheckFlurpWorker", the action name and the local id, so vintage 17
    // gives "CheckFlurpWorkerRATE17"; APPEND chains this work after any pending work under that
    // name.
    ConnectedWorker.enqueueUniqueWork(new StringBuilder("CheckFlurpWorker")
        .append(action.name()).append(userVintage.getLocal_id()).toString(), inputData, CheckFlurpWorker.class, ExistingWorkPolicy.APPEND);
  }

  @Override
  public void onFailed(int cancelReason, Throwable throwable) {
    Log.e(TAG, "cancelled");
    // Only the review row is removed; the style statistics and the queued worker from the
    // constructor stay.
    DatabaseHelper.getReviewDao().deleteByKey(localReviewId);
  }

  @Override
  public void run() throws Throwable {
    Review localReview = DatabaseHelper.getReviewDao().load(localReviewId);

    // Notes are cut to their first 512 characters: a 600-character note is sent as 512, a shorter
    // one whole, and null as null.
    int truncate = 512;
    if (localReview != null) {
      UserVintage localUserVintage = DatabaseHelper.getUserVintageDao().load(localVintageId);
      if (localUserVintage == null) {
        // Returning here skips ReviewJobDoneEvent.
        return;
      }
      Review review = null;
      // A null server id means the user vintage exists only locally, so addWine must create it
      // before a review can point at it.
      if (localUserVintage.getId() == null) {
        Price price = null;
        if (localUserVintage.getLocal_price() != null) {
          price = new Price(localUserVintage.getLocal_price());
        }

        // The user vintage must have a label scan here, or getId is called on null.
        Long labelScanId = localUserVintage.getLabelScan().getId();
        Response response = getRestInterface().addWine(
            CoreApplication.getUserId(),
            localReview.getVintageId(),
            new com.soltator.requestbodies.AddWineBody(localUserVintage.getPlace(), labelScanId, price, localUserVintage.getPersonal_note())).execute();

        if (response.isSuccessful()) {
          UserVintageBackend userVintageBackend = (UserVintageBackend) response.body();
          // Giving the response the local id and the local drinking window makes update write it
          // over the existing local row.
          userVintageBackend.setLocal_id(localUserVintage.getLocal_id());
          userVintageBackend.setDrinkingWindow(localUserVintage.getDrinkingWindow());
          ImageUriResolver.resolve(userVintageBackend);
          userVintageBackend.update();

          // Reloading puts the server id just stored into localUserVintage, which createReview
          // needs next.
          localUserVintage.refresh();

          Response soltatorApiResponse = getRestInterface().createReview(localUserVintage.getId(), rating, reviewText == null ? null : reviewText.substring(0, Math.min(truncate, reviewText.length()))).execute();

          if (soltatorApiResponse.isSuccessful()) {
            review = (ReviewBackend) soltatorApiResponse.body();
          } else {
            ErrorResponse errorResponse = CheckoutUtils.parseErrorResponse(soltatorApiResponse);
            Log.e(TAG, new StringBuilder("Message: ").append(errorResponse.getError().message).toString());
          }
          // Posted whenever addWine succeeded, whether or not the review upload did.
          EventBus.getDefault().post(new UserVintageChangedEvent(localUserVintage.getLocal_id()));
        } else {
          Log.e(TAG, new StringBuilder("Adding wine failed: ").append(response.code()).toString());
        }
      } else { // If userVintage is added upload the review.
        Response soltatorApiResponse = getRestInterface().createReview(localUserVintage.getId(), rating, reviewText == null ? null : reviewText.substring(0, Math.min(truncate, reviewText.length()))).execute();
        if (soltatorApiResponse.isSuccessful()) {
          review = (ReviewBackend) soltatorApiResponse.body();
        } else {
          ErrorResponse errorResponse = CheckoutUtils.parseErrorResponse(soltatorApiResponse);
          Log.e(TAG, new StringBuilder("Message: ").append(errorResponse.getError().message).toString());
        }

      }

      // review is set only when a createReview call succeeded.
      if (review != null) {
        Response reviewResponse = null;
        try {
          // An IOException here is ignored, and the linking below still runs with the id from
          // createReview.
          reviewResponse = ApiClient.getInstance().getService().getReview(review.getId()).execute();
        } catch (IOException ignored) {
        }
        if (reviewResponse != null && reviewResponse.isSuccessful()) {
          ReviewBackend completeReview = (ReviewBackend) reviewResponse.body();
          // The fetched review takes the local review's key before ReviewStore stores it.
          completeReview.setLocal_id(localReviewId);
          if (localUserVintage.getLocal_vintage() != null) {
            ReviewStore.saveReview(completeReview, CoreApplication.getUserId(), localUserVintage.getLocal_vintage().getWine_id(), false);
            // Reload the locally stored review.
            localReview = DatabaseHelper.getReviewDao().load(localReviewId);
          }
        }
        // The local review gets the server review id and user vintage id and is attached to the
        // local user vintage, even if the full review could not be fetched.
        localReview.setId(review.getId());
        localReview.setUser_vintage_id(localUserVintage.getId());
        localReview.update();
        localUserVintage.setLocal_review(localReview);
        localUserVintage.update();
        EventBus.getDefault().post(new UserQuadalioUpdatedEvent(Collections.singletonList(localUserVintage)));
        EventBus.getDefault().post(new VintageChangedEvent(localUserVintage.getVintage_id()));
      }

      // Fetch styles as well
      if (localUserVintage.getLocal_vintage() != null && localUserVintage.getLocal_vintage().getLocal_wine() != null && localUserVintage.getLocal_vintage().getLocal_wine().getStyle_id() != null) {
        Response userStyleResponse = ApiClient.getInstance().getService().getUserStyle(ApiClient.getInstance().getUserId(), localUserVintage.getLocal_vintage().getLocal_wine().getStyle_id()).execute();
        // An unsuccessful style response returns at once, skipping the user vintage refresh and
        // ReviewJobDoneEvent.
        if (!userStyleResponse.isSuccessful()) {
          return;
        }
        UserWineStyleBackend userWineStyleBackend = (UserWineStyleBackend) userStyleResponse.body();
        if (userWineStyleBackend != null) {
          AbstractDao dao = DatabaseHelper.getUserWineStyleDao();
          QueryBuilder<UserWineStyle> query = DatabaseHelper.getUserWineStyleDao().queryBuilder();
          query.where(UserWineStyleDao.Properties.Style_id.eq(userWineStyleBackend.getStyle_id()),
              UserWineStyleDao.Properties.User_id.eq(ApiClient.getInstance().getUserId()));
          query.limit(1);
          UserWineStyle userWineStyle = query.unique();
          // The old style row and its ranking rows are deleted before the fresh copy is inserted,
          // so no ranking rows of the old copy remain.
          if (userWineStyle != null) {
            if (userWineStyle.getCountryRanking() != null) {
              userWineStyle.getCountryRanking().delete();
            }
            if (userWineStyle.getFriendsRanking() != null) {
              userWineStyle.getFriendsRanking().delete();
            }
            userWineStyle.delete();
          }

          UserWineStyleBackend.MyRankings rankings = userWineStyleBackend.rankings;
          if (rankings != null) {
            if (rankings.country != null) {
              // insert returns the new ranking row's id, which is stored on the style as its
              // country ranking key; friends rankings are handled the same way.
              userWineStyleBackend.setRanking_country_id(DatabaseHelper.getRankingDao().insert(userWineStyleBackend.rankings.country));
            }
            if (userWineStyleBackend.rankings.friends != null) {
              userWineStyleBackend.setRanking_friends_id(DatabaseHelper.getRankingDao().insert(userWineStyleBackend.rankings.friends));
            }
          }

          // The user id is set so the stored row matches the user filter used by the style
          // queries.
          userWineStyleBackend.setUser_id(ApiClient.getInstance().getUserId());
          dao.insertOrReplace(userWineStyleBackend);
        }
        QueryBuilder<UserWineStyle> userStyleQuery = DatabaseHelper.getUserWineStyleDao().queryBuilder();
        // Selects the user's styles with a real style id and at least one rating, most rated
        // first, for the UserWineStylesLoadedEvent listeners.
        userStyleQuery.where(UserWineStyleDao.Properties.User_id.eq(ApiClient.getInstance().getUserId()),
            UserWineStyleDao.Properties.Style_id.notEq(0),
            UserWineStyleDao.Properties.Style_id.isNotNull(),
            UserWineStyleDao.Properties.Ratings_count.gt(0));
        userStyleQuery.orderDesc(UserWineStyleDao.Properties.Ratings_count);
        List<UserWineStyle> back = userStyleQuery.list();
        EventBus.getDefault().post(new UserWineStylesLoadedEvent(back, ApiClient.getInstance().getUserId()));
      }

      if (localUserVintage.getId() != null) {
        try {
          // Refreshing the user vintage from the server is best effort; network and refresh errors
          // are swallowed.
          Response response = getRestInterface().getUserVintage(localUserVintage.getId(), true).execute();
          if (response.isSuccessful()) {
            ImageUriResolver.resolveAndStore((UserVintageBackend) response.body(), true);
            try {
              localUserVintage.refresh();
              EventBus.getDefault().post(new UserVintageRefreshedEvent(localUserVintage.getVintage_id()));
            } catch (Exception e) {
              // Do nothing
            }
          }
        } catch (IOException e) {
          // Do nothing
        }
      }
    } else {
      // A missing review row is recorded with both local ids as crash-report keys plus a logged
      // exception, and the job still reaches the done event.
      CoreApplication.crashReporter.setKey("localReviewId", String.valueOf(localReviewId));
      CoreApplication.crashReporter.setKey("localUserVintageId", String.valueOf(localVintageId));
      CoreApplication.crashReporter.logException(new RuntimeException(TAG));
    }
    // Posted on every path except the two early returns above.
    EventBus.getDefault().post(new ReviewJobDoneEvent());
  }
}
