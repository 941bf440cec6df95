/*
 * Toggles a pending follow request to a profile when its SuccessListener fires. It flips
 * follow_requested and refreshes the buttons through FriendActionHelper.updateFollowState. It then
 * tracks the request or its cancellation and queues REQUESTED or UNREQUEST on
 * SendFriendActionWorker. It holds no completion callback, so nothing is notified afterwards. When
 * the CheckoutUtils check fails, it shows an error and reverts the request button.
 */
package app.ui.friendactions;

import android.widget.ToggleButton;

import app.checkout.util.CheckoutUtils;
import app.quadalio.analytics.Tracking;
import app.quadalio.util.SuccessListener;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.workers.SendFriendActionWorker;

import java.io.Serializable;

public final class FollowRequestCallback implements SuccessListener {
    public final ToggleButton requestButton;
    public final Long userId;
    public final UserRelationship relationship;
    public final UserVisibility visibility;
    public final ToggleButton otherButton;

    public FollowRequestCallback(ToggleButton requestButton, Long userId,
                                 UserRelationship relationship, UserVisibility visibility,
                                 ToggleButton otherButton) {
        this.requestButton = requestButton;
        this.userId = userId;
        this.relationship = relationship;
        this.visibility = visibility;
        this.otherButton = otherButton;
    }

    @Override
    public final void onSuccess() {
        ToggleButton requestButton = this.requestButton;
        Long userId = this.userId;
        UserRelationship relationship = this.relationship;
        UserVisibility visibility = this.visibility;
        ToggleButton otherButton = this.otherButton;
        if (CheckoutUtils.shouldShowProfileWarning()) {
            // A null id, a null relationship or a request the other user ignored each leave
            // everything unchanged, with no error and no button revert.
            if ((userId != null) && relationship != null && !relationship.getIgnored_my_follow_request()) {
                relationship.setFollow_requested(!relationship.getFollow_requested());
                // The request button goes in the slot after otherButton, the reverse of where the
                // other follow callbacks place their primary button.
                FriendActionHelper.updateFollowState(userId, visibility, relationship, otherButton, requestButton);
                if (relationship.getFollow_requested()) {
                    Tracking.TrackingEvent event = Tracking.TrackingEvent.FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW;
                    Serializable[] pairs = {"Action", "Request to follow"};
                    CoreApplication.tracker.trackEvent(event, pairs);
                    SendFriendActionWorker.enqueueFriendAction(userId, SendFriendActionWorker.FriendAction.REQUESTED);
                } else {
                    Tracking.TrackingEvent event = Tracking.TrackingEvent.FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW;
                    Serializable[] pairs = {"Action", "Cancel request"};
                    CoreApplication.tracker.trackEvent(event, pairs);
                    SendFriendActionWorker.enqueueFriendAction(userId, SendFriendActionWorker.FriendAction.UNREQUEST);
                }
            }
        } else {
            CheckoutUtils.showFollowUserError();
            requestButton.setChecked(!requestButton.isChecked());
        }
    }
}
