/*
 * Opens the held user's profile in the given activity on each tap, passing only the user's id to
 * ProfileNavigator.showProfile.
 */
package app.ui.friendactions;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.quadalio.navigation.ProfileNavigator;

import com.soltator.databasemanager.vivinomodels.User;

public final class ProfileClickListener implements View.OnClickListener {
    public final FragmentActivity activity;
    public final User user;

    public ProfileClickListener(FragmentActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public final void onClick(View view) {
        // The user is read at tap time and must be non-null by then.
        ProfileNavigator.showProfile(activity, user.getId());
    }
}
