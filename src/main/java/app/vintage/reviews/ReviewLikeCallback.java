/*
 * Runs after a like request succeeds and flips the local like state of a review's activity. It
 * reads whether the user already likes the review, shifts the count kept in the checkbox tag,
 * stores the change in the database, posts an event and then updates the checkbox.
 */
package app.vintage.reviews;

import android.view.View;
import android.widget.CheckBox;

import app.database.DatabaseHelper;
import app.events.LikeAddedEvent;
import app.events.LikeRemovedEvent;
import app.quadalio.util.SuccessListener;

import com.soltator.MainApplication;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserContext;


/**
 * A signed-in user's tap on a review's like: likes it, or takes the like back when the box was
 * already liked. The count and the user's like are kept with the review's activity, and the
 * change is posted (LikeAddedEvent, LikeRemovedEvent). -1 marks a like made here.
 */
public final class ReviewLikeCallback implements SuccessListener {
    public final CheckBox likes;
    public final View view;
    public final Review review;

    public ReviewLikeCallback(CheckBox likes, View view, Review review) {
        this.likes = likes;
        this.view = view;
        this.review = review;
    }

    @Override
    public void onSuccess() {
        Activity activity = review.getReview_activity();
        if (activity == null) {
            // A review without an activity has nothing to store, so the box is left as it is.
            return;
        }
        ActivityStatistics statistics = activity.getActivityStatistics();
        UserContext userContext = activity.getUserContext();
        boolean liked = userContext != null && userContext.getLike_id() != null;
        // The tag must hold the current count as an Integer. For example, a tag of 5 gives 4 when
        // a like is present and 6 when there is none.
        int count = (int) likes.getTag() + (liked ? -1 : 1);
        if (liked) {
            // The old id is read before clearing it so the removal event can name it.
            Long likeId = userContext.getLike_id();
            userContext.setLike_id(null);
            userContext.update();
            MainApplication.eventBus.post(new LikeRemovedEvent(activity.getId(), likeId));
        } else {
            if (userContext == null) {
                // A new context takes the activity's id, and the activity is pointed at it and
                // saved, so the two stay linked.
                userContext = new UserContext();
                userContext.setId(activity.getId());
                activity.user_context_id = activity.getId();
                activity.update();
            }
            userContext.setLike_id(-1L);
            // insertOrReplace covers both a newly made context and an existing one whose like id
            // was null.
            DatabaseHelper.getUserContextDao().insertOrReplace(userContext);
            MainApplication.eventBus.post(new LikeAddedEvent(activity.getId()));
        }
        // Without statistics, the new count lives only in the box's tag and text.
        if (statistics != null) {
            statistics.setLikes_count(count);
            statistics.update();
        }
        likes.setTag(count);
        likes.setText(String.format(MainApplication.locale, "%d", count));
        // The checked state becomes the opposite of what was read, which matches the new count.
        likes.setChecked(!liked);
    }
}
