/*
 * Background job that fetches the signed-in user, fetches that user again by id with statistics,
 * and saves the fuller result.
 */
package app.core.jobs;

import app.core.live.data.UserLiveData;
import app.jobs.SerialJob;

import com.soltator.restmanager.vivinomodels.UserBackend;

import retrofit2.Response;

/** Fetches the signed-in user with their statistics and stores them here (the onboarding reads them). */
public class UserRefreshRequest extends SerialJob {

    public UserRefreshRequest() {
        super(1, "user");
    }

    @Override
    public void run() throws Throwable {
        Response<UserBackend> response = getRestInterface().getUser(null).execute();
        // Nothing is saved when the first call fails or has no body.
        if (response.isSuccessful() && response.body() != null) {
            UserBackend user = response.body();
            Response<UserBackend> withStatistics = getRestInterface().getUserInfo(user.getId(), true, false).execute();
            // If the statistics call fails, the plain user from the first call is saved instead.
            UserLiveData.save(withStatistics.isSuccessful() ? withStatistics.body() : user);
        }
    }
}
