/*
 * Runnable that starts the first download of the signed-in user's wine data from their own profile
 * screen. It marks the start in preferences, queues a DownloadUserWineDataJob and updates the
 * fragment's downloading display.
 */
package app.ui.listeners;

import app.support.CommonHelpers;
import app.quadalio.helpers.ImageUriResolver;
import app.quadalio.jobs.DownloadUserWineDataJob;

import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.fragments.ProfileFragment;

import java.util.Objects;

public final class ProfileWineDataStarter implements Runnable {
    public final ProfileFragment fragment;

    public ProfileWineDataStarter(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        ProfileFragment profileFragment = this.fragment;
        Objects.requireNonNull(profileFragment);
        // Starts the first download of the signed-in user's wine data
        if (CoreApplication.getUserId() == profileFragment.userId && ImageUriResolver.getUserWineCount(CoreApplication.getUserId()) == 0 && !CoreApplication.instance.getPreferences().getBoolean("DOWNLOADING_USER_WINE_DATA_STARTED", false) && !CoreApplication.instance.getPreferences().getBoolean("downloading_user_wine_data", false) && CoreApplication.instance.getPreferences().getLong(CommonHelpers.newBuilderWith("next_update_time_").append(profileFragment.userId).toString(), 0L) == 0L) {
            // The flag is written before the job is queued, so a later run of this check sees the
            // flag and does not queue a second job.
            CommonHelpers.putBooleanInApp(CoreApplication.instance, "DOWNLOADING_USER_WINE_DATA_STARTED", true);
            MainApplication.jobManager.addJob(new DownloadUserWineDataJob());
            profileFragment.updateDownloadingState();
        }

    }
}
