package app.ui.friendactions;

import android.view.View;
import android.widget.ToggleButton;

import app.checkout.util.CheckoutUtils;
import app.database.DatabaseHelper;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UserStatistics;

/** The follow and request-to-follow buttons of a user. */
public class FriendActionHelper {

    /** Told when a follow action has changed the user's relationship. */
    public interface Callback {
        void onActionComplete();
    }

    /**
     * Shows the follow button for a user whose profile is open to all or who is followed, and the
     * request button for a private profile; both are hidden for the signed-in user.
     */
    public static void updateFollowState(Long userId, UserVisibility visibility, UserRelationship relationship,
                                         ToggleButton followButton, ToggleButton privacyButton) {
        boolean self = userId != null && userId == CoreApplication.getUserId();
        boolean followed = Boolean.TRUE.equals(relationship.getIs_followed_by_me());
        boolean open = visibility == UserVisibility.all || followed;
        followButton.setVisibility(!self && open ? View.VISIBLE : View.GONE);
        followButton.setChecked(followed);
        privacyButton.setVisibility(!self && !open ? View.VISIBLE : View.GONE);
        privacyButton.setChecked(Boolean.TRUE.equals(relationship.getFollow_requested()));
    }

    /** Keeps the relationship in the local database and lets the two buttons follow and request. */
    public static void bindFollowButtons(ToggleButton followButton, ToggleButton requestButton, Long userId,
                                         UserRelationship relationship, UserVisibility visibility,
                                         UserStatistics statistics, Callback callback) {
        relationship.setId(userId);
        DatabaseHelper.getUserRelationshipDao().insertOrReplace(relationship);
        updateFollowState(userId, visibility, relationship, followButton, requestButton);
        followButton.setOnClickListener(new FollowClickListener(followButton, userId, relationship, visibility,
                requestButton, statistics, callback));
        requestButton.setOnClickListener(v -> CheckoutUtils.requireLogin(v.getContext(),
                new FollowRequestCallback(requestButton, userId, relationship, visibility, followButton)));
    }
}
