/*
 * Runs as a SuccessListener for a Facebook friend row and toggles whether the current user follows
 * that friend. It flips the friend's is_following flag and builds a fresh UserRelationship from
 * it. That relationship goes to FriendActionHelper.updateFollowState together with both buttons.
 * It then tracks the action, queues it on SendFriendActionWorker and adjusts the friend's cached
 * follower count. When the CheckoutUtils check fails, it shows an error and undoes the button
 * toggle instead.
 */
package app.ui.friendactions;

import android.widget.ToggleButton;

import app.checkout.util.CheckoutUtils;
import app.quadalio.analytics.Tracking;
import app.quadalio.util.SuccessListener;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.RequestStatusType;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.workers.SendFriendActionWorker;

import java.io.Serializable;

public final class FbFriendFollowCallback implements SuccessListener {
    public final ToggleButton followButton;
    public final Long userId;
    public final UsersFbFriends fbFriend;
    public final ToggleButton otherButton;
    public final FriendActionHelper.Callback callback;

    public FbFriendFollowCallback(ToggleButton followButton, Long userId,
                                  UsersFbFriends fbFriend, ToggleButton otherButton,
                                  FriendActionHelper.Callback callback) {
        this.followButton = followButton;
        this.userId = userId;
        this.fbFriend = fbFriend;
        this.otherButton = otherButton;
        this.callback = callback;
    }

    @Override
    public final void onSuccess() {
        ToggleButton followButton = this.followButton;
        Long UserId = this.userId;
        UsersFbFriends friend = this.fbFriend;
        ToggleButton otherButton = this.otherButton;
        FriendActionHelper.Callback callback = this.callback;
        // The toggle happens only when this check returns true; on false the else branch reports
        // the error and reverts the button.
        if (CheckoutUtils.shouldShowProfileWarning()) {
            // A null user id skips everything without a trace: no toggle, no error, no button
            // revert and no callback.
            if (UserId != null) {
                friend.setIs_following(!friend.getIs_following());
                UserRelationship relationship = new UserRelationship();
                // The relationship is rebuilt from the friend rather than held; follow_requested
                // is true only when the request status equals pending, so a null status counts as
                // not requested.
                relationship.setFollow_requested(RequestStatusType.pending.equals(friend.getRequest_status()));
                relationship.setIs_followed_by_me(friend.getIs_following());
                FriendActionHelper.updateFollowState(UserId, friend.getVisibility(), relationship, followButton, otherButton);
                if (relationship.getIs_followed_by_me()) {
                    Tracking.TrackingEvent event = Tracking.TrackingEvent.FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW;
                    Serializable[] pairs = {"Action", "Follow"};
                    CoreApplication.tracker.trackEvent(event, pairs);
                    SendFriendActionWorker.enqueueFriendAction(UserId, SendFriendActionWorker.FriendAction.FOLLOW);
                    // A null follower count is treated as zero, so it becomes 1; otherwise it
                    // grows by one, for example 4 becomes 5.
                    friend.setNo_of_followers((friend.getNo_of_followers() != null ? friend.getNo_of_followers() + 1 : 1));
                } else {
                    Tracking.TrackingEvent event = Tracking.TrackingEvent.FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW;
                    Serializable[] pairs = {"Action", "Unfollow"};
                    CoreApplication.tracker.trackEvent(event, pairs);
                    SendFriendActionWorker.enqueueFriendAction(UserId, SendFriendActionWorker.FriendAction.UNFOLLOW);
                    // On unfollow a null count is stored as 0; otherwise it drops by one, for
                    // example 5 becomes 4.
                    friend.setNo_of_followers(friend.getNo_of_followers() != null ? friend.getNo_of_followers() - 1 : 0);
                }
                // Notified only after the flag, buttons, tracking, queue and count have all been
                // updated.
                callback.onActionComplete();
            }
        } else {
            CheckoutUtils.showFollowUserError();
            // A ToggleButton flips its own checked state when tapped, so flipping it again
            // restores what the user saw before.
            followButton.setChecked(!followButton.isChecked());
        }
    }
}
