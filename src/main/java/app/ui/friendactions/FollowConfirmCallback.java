/*
 * Toggles whether the current user follows a profile when its SuccessListener fires, as set up by
 * FollowClickListener. It flips is_followed_by_me, saves the relationship and refreshes the follow
 * and privacy buttons through FriendActionHelper.updateFollowState. It then tracks the action,
 * queues it on SendFriendActionWorker and shifts the shared follower count by one before notifying
 * the callback. When the CheckoutUtils check fails, it shows an error and undoes the button
 * toggle.
 */
package app.ui.friendactions;

import android.widget.ToggleButton;

import app.checkout.util.CheckoutUtils;
import app.quadalio.analytics.Tracking;
import app.quadalio.util.SuccessListener;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
import com.soltator.workers.SendFriendActionWorker;

import java.io.Serializable;

public final class FollowConfirmCallback implements SuccessListener {
    public final ToggleButton followButton;
    public final Long userId;
    public final UserRelationship relationship;
    public final UserVisibility visibility;
    public final ToggleButton privacyButton;
    public final UserStatistics statistics;
    public final FriendActionHelper.Callback callback;

    public FollowConfirmCallback(ToggleButton followButton, Long userId, UserRelationship relationship,
                                 UserVisibility visibility, ToggleButton privacyButton, UserStatistics statistics,
                                 FriendActionHelper.Callback callback) {
        this.followButton = followButton;
        this.userId = userId;
        this.relationship = relationship;
        this.visibility = visibility;
        this.privacyButton = privacyButton;
        this.statistics = statistics;
        this.callback = callback;
    }

    @Override
    public final void onSuccess() {
        ToggleButton followButton = this.followButton;
        Long userId = this.userId;
        UserRelationship relationship = this.relationship;
        UserVisibility visibility = this.visibility;
        ToggleButton privacyButton = this.privacyButton;
        UserStatistics statistics = this.statistics;
        FriendActionHelper.Callback callback = this.callback;
        if (CheckoutUtils.shouldShowProfileWarning()) {
            // Both the id and the relationship are required; if either is null nothing happens and
            // the callback is not notified.
            if ((userId != null) && relationship != null) {
                relationship.setIs_followed_by_me(!relationship.getIs_followed_by_me());
                try {
                    // Saves the flipped flag before the buttons are refreshed; any exception is
                    // discarded, so the in-memory flag stays flipped even if the save fails.
                    relationship.update();
                } catch (Exception exception) {
                }
                FriendActionHelper.updateFollowState(userId, visibility, relationship, followButton, privacyButton);
                if (relationship.getIs_followed_by_me()) {
                    Tracking.TrackingEvent event = Tracking.TrackingEvent.FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW;
                    Serializable[] pairs = {"Action", "Follow"};
                    CoreApplication.tracker.trackEvent(event, pairs);
                    SendFriendActionWorker.enqueueFriendAction(userId, SendFriendActionWorker.FriendAction.FOLLOW);
                    if (statistics != null) {
                        // Follow raises the shared count by one, for example 10 becomes 11; null
                        // statistics skip both the count change and the extra save.
                        statistics.setFollowers_count(statistics.getFollowers_count() + 1);
                        try {
                            relationship.update();
                        } catch (Exception exception) {
                        }
                    }
                } else {
                    Tracking.TrackingEvent event = Tracking.TrackingEvent.FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW;
                    Serializable[] pairs = {"Action", "Unfollow"};
                    CoreApplication.tracker.trackEvent(event, pairs);
                    SendFriendActionWorker.enqueueFriendAction(userId, SendFriendActionWorker.FriendAction.UNFOLLOW);
                    if (statistics != null) {
                        // Unfollow lowers the count by one, for example 11 becomes 10.
                        statistics.setFollowers_count(statistics.getFollowers_count() - 1);
                        try {
                            relationship.update();
                        } catch (Exception exception) {
                        }
                    }
                }
                callback.onActionComplete();
            }
        } else {
            CheckoutUtils.showFollowUserError();
            // Restores the checked state the tap flipped, since no follow change took place.
            followButton.setChecked(!followButton.isChecked());
        }
    }
}
