/*
 * Wraps a BasicUser as a row of the friends list and gives the list its id and statistics. A tap
 * on a follow button becomes an unfollow, follow or follow-request callback, which
 * CheckoutUtils.requireLogin receives with the tapped view's context.
 */
package app.ui.adapters;

import android.view.View;

import app.checkout.util.CheckoutUtils;
import app.quadalio.ui.friends.list.FriendList;
import app.quadalio.util.SuccessListener;
import app.ui.friendactions.FollowCallback;
import app.ui.friendactions.RequestFollowCallback;
import app.ui.friendactions.UnfollowCallback;

import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
import com.soltator.jsonModels.BasicUser;

/** A user in the find-friends list. */
public class FriendUserItem implements FriendList.FriendItem {
    public final FriendsAdapter adapter;
    public final BasicUser user;

    public FriendUserItem(FriendsAdapter adapter, BasicUser user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public Long getId() {
        return user.id;
    }

    @Override
    public UserStatistics getStatistics() {
        return user.statistics;
    }

    /** Unfollows a followed user, follows one whose profile is open to all, else asks to follow. */
    public void onFollowClick(View view) {
        // Picked from the state before the tap: followed gives unfollow, unfollowed with
        // visibility all gives follow, anything else gives a request. Boolean.TRUE.equals counts a
        // null flag as not followed.
        SuccessListener action = Boolean.TRUE.equals(user.relationship.getIs_followed_by_me())
                ? new UnfollowCallback(user.relationship, this)
                : user.visibility == UserVisibility.all ? new FollowCallback(user.relationship, this)
                : new RequestFollowCallback(user.relationship, this);
        CheckoutUtils.requireLogin(view.getContext(), action);
        // Every row is rebound right after the call, so the buttons show the relationship as it
        // stands at that moment.
        adapter.notifyDataSetChanged();
    }
}
