package app.core.profile;

import app.ui.listeners.ProfileWineDataStarter;

import com.soltator.fragments.ProfileFragment;

/** Work of the profile's start, off the main thread: the first download of the user's wine data. */
public final class ProfileStartupTask implements Runnable {
    public final ProfileFragment fragment;

    public ProfileStartupTask(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        new ProfileWineDataStarter(fragment).run();
    }
}
