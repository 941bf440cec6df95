/*
 * Only assigns the delivered user to the fragment's user field; unlike ProfileUserLoadObserver, it
 * rebuilds and redraws nothing itself.
 */
package app.core.profile;

import androidx.lifecycle.Observer;

import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.fragments.ProfileFragment;

/** The refreshed user becomes the profile's user. */
public final class ProfileUserObserver implements Observer<User> {
    public final ProfileFragment fragment;

    public ProfileUserObserver(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(User user) {
        fragment.user = user;
    }
}
