package app.core.profile;

import androidx.lifecycle.Observer;

import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.fragments.ProfileFragment;

/** The fetched user becomes the profile's user; the whole profile is built or only its header refreshed. */
public final class ProfileUserLoadObserver implements Observer<User> {
    public final ProfileFragment fragment;
    public final boolean applyProfile;

    public ProfileUserLoadObserver(ProfileFragment fragment, boolean applyProfile) {
        this.fragment = fragment;
        this.applyProfile = applyProfile;
    }

    @Override
    public void onChanged(User user) {
        fragment.user = user;
        if (applyProfile) {
            fragment.applyUserProfile();
        } else {
            fragment.refreshProfileHeader();
        }
    }
}
