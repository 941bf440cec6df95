/*
 * Friend-list unfollow action and mirror of FollowCallback. It flips is_followed_by_me. Only when
 * the result is not followed does it track an Unfollow event, queue UNFOLLOW for the item's id and
 * lower the item's follower count.
 */
package app.ui.friendactions;

import app.quadalio.analytics.Tracking;
import app.quadalio.ui.friends.list.FriendList;
import app.quadalio.util.SuccessListener;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
import com.soltator.workers.SendFriendActionWorker;

import java.io.Serializable;

public final class UnfollowCallback
        implements SuccessListener {
    public final UserRelationship relationship;
    public final FriendList.FriendItem friendItem;

    public UnfollowCallback(UserRelationship relationship, FriendList.FriendItem friendItem) {
        this.relationship = relationship;
        this.friendItem = friendItem;
    }

    @Override
    public final void onSuccess() {
        UserRelationship myRelationship = this.relationship;
        FriendList.FriendItem friendItem = this.friendItem;
        // A null relationship makes the call a no-op.
        if (myRelationship != null) {
            myRelationship.setIs_followed_by_me(!myRelationship.getIs_followed_by_me());
            UserStatistics statistics = friendItem.getStatistics();
            // If the flip lands on followed, only the flag changes; nothing is tracked, queued or
            // counted.
            if (!myRelationship.getIs_followed_by_me()) {
                Tracking.TrackingEvent event = Tracking.TrackingEvent.FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW;
                Serializable[] pairs = {"Action", "Unfollow"};
                CoreApplication.tracker.trackEvent(event, pairs);
                SendFriendActionWorker.enqueueFriendAction(friendItem.getId(), SendFriendActionWorker.FriendAction.UNFOLLOW);
                // When statistics exist the count drops by one, for example 11 becomes 10.
                if (statistics != null) {
                    statistics.setFollowers_count(statistics.getFollowers_count() - 1);
                }
            }
        }
    }
}
