package app.quadalio.user;

import app.jobs.SerialJob;
import app.quadalio.util.SettingsKeys;

import com.soltator.CoreApplication;
import com.soltator.restmanager.vivinomodels.UserBackend;

import retrofit2.Response;

/** Reads the signed-in user from the server again and keeps them in the local database. */
public class UserSyncJob extends SerialJob {

    public UserSyncJob() {
        super(1, "user_sync");
    }

    @Override
    public void run() throws Throwable {
        if (CoreApplication.getUserId() <= 0) {
            return;
        }
        Response<UserBackend> response = getRestInterface().getUser(null).execute();
        if (response.isSuccessful() && response.body() != null) {
            SettingsKeys.storeUser(response.body());
        }
    }
}
