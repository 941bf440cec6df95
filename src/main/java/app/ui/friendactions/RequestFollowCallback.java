/*
 * Friend-list counterpart of FollowRequestCallback that acts on the relationship and the item's id
 * directly. It skips the CheckoutUtils check, the ignored-request guard, the button refresh and
 * any completion callback.
 */
package app.ui.friendactions;

import app.quadalio.analytics.Tracking;
import app.quadalio.ui.friends.list.FriendList;
import app.quadalio.util.SuccessListener;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.workers.SendFriendActionWorker;

import java.io.Serializable;

/**
 * Toggles follow_requested for a friend list entry. The change to requested is logged and queued;
 * a cancel queues the request's revoke.
 */
public final class RequestFollowCallback
        implements SuccessListener {
    public final UserRelationship relationship;
    public final FriendList.FriendItem friendItem;

    public RequestFollowCallback(UserRelationship relationship, FriendList.FriendItem friendItem) {
        this.relationship = relationship;
        this.friendItem = friendItem;
    }

    @Override
    public final void onSuccess() {
        UserRelationship myRelationship = this.relationship;
        FriendList.FriendItem friendItem = this.friendItem;
        // A null relationship makes the call a no-op.
        if (myRelationship != null) {
            // The flag is flipped before it is read, so the branch follows the new value: false
            // becomes true and takes the request path.
            myRelationship.setFollow_requested(!myRelationship.getFollow_requested());
            if (myRelationship.getFollow_requested()) {
                Tracking.TrackingEvent event = Tracking.TrackingEvent.FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW;
                Serializable[] pairs = {"Action", "Request to follow"};
                CoreApplication.tracker.trackEvent(event, pairs);
                SendFriendActionWorker.enqueueFriendAction(friendItem.getId(), SendFriendActionWorker.FriendAction.REQUESTED);
            } else {
                // A cancel sends no tracking event, unlike the Cancel request event that
                // FollowRequestCallback sends.
                SendFriendActionWorker.enqueueFriendAction(friendItem.getId(), SendFriendActionWorker.FriendAction.UNREQUEST);
            }
        }
    }
}
