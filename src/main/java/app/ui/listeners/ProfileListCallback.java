/*
 * Listener for the adventure list that splits each new list into active and completed adventures
 * through AdventureHelper. Both parts go to the profile fragment for display.
 */
package app.ui.listeners;

import adventure.manager.AdventureHelper;

import com.soltator.fragments.ProfileFragment;

import java.util.List;
import java.util.Objects;

public final class ProfileListCallback implements AdventureHelper.Listener {
    public final ProfileFragment fragment;

    public ProfileListCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public final void onListChanged(List adventures) {
        ProfileFragment profileFragment = this.fragment;
        Objects.requireNonNull(profileFragment);
        // Both parts are taken from the same list, so the two views stay consistent with a single
        // update.
        profileFragment.updateAdventureList(AdventureHelper.getInstance().getActive(adventures), AdventureHelper.getInstance().getCompleted(adventures));
    }
}
