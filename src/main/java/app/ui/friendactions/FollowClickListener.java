/*
 * Click handler for a follow button that changes nothing itself. It packs its captured user,
 * relationship, visibility, buttons, statistics and callback into a FollowConfirmCallback. It
 * hands that callback to CheckoutUtils.requireLogin with the clicked view's context.
 */
package app.ui.friendactions;

import android.view.View;
import android.widget.ToggleButton;

import app.checkout.util.CheckoutUtils;

import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UserStatistics;

public final class FollowClickListener implements View.OnClickListener {
    public final ToggleButton followButton;
    public final Long userId;
    public final UserRelationship relationship;
    public final UserVisibility visibility;
    public final ToggleButton privacyButton;
    public final UserStatistics statistics;
    public final FriendActionHelper.Callback callback;

    /**
     * Each value is kept as given with no null checks; FollowConfirmCallback decides what a null
     * id or relationship means.
     */
    public FollowClickListener(ToggleButton followButton, Long userId,
                               UserRelationship relationship, UserVisibility visibility, ToggleButton privacyButton,
                               UserStatistics statistics, FriendActionHelper.Callback callback) {
        this.followButton = followButton;
        this.userId = userId;
        this.relationship = relationship;
        this.visibility = visibility;
        this.privacyButton = privacyButton;
        this.statistics = statistics;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        ToggleButton followButton = this.followButton;
        Long userId = this.userId;
        UserRelationship relationship = this.relationship;
        UserVisibility visibility = this.visibility;
        ToggleButton privacyButton = this.privacyButton;
        UserStatistics statistics = this.statistics;
        FriendActionHelper.Callback callback = this.callback;
        // The toggle, tracking and count update run only if requireLogin invokes the callback's
        // onSuccess. The relationship and statistics objects are passed by reference, so those
        // later changes are visible to whoever built this listener.
        CheckoutUtils.requireLogin(v.getContext(), new FollowConfirmCallback(followButton, userId, relationship,
                visibility, privacyButton, statistics, callback));
    }
}
