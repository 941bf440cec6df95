/*
 * Background job that fetches one user's info with statistics and saves it when the response
 * succeeds with a body. It then posts ProfileStatisticsEvent.
 */
package app.core.jobs;

import app.core.jobs.events.ProfileStatisticsEvent;
import app.core.live.data.UserLiveData;
import app.jobs.SerialJob;

import com.soltator.restmanager.vivinomodels.UserBackend;

import retrofit2.Response;

/** Fetches a user's statistics and stores them with the user. */
public class UserStatisticsRequest extends SerialJob {
    public final long userId;

    public UserStatisticsRequest(long userId) {
        super(1, "user");
        this.userId = userId;
    }

    @Override
    public void run() throws Throwable {
        Response<UserBackend> response = getRestInterface().getUserInfo(userId, true, false).execute();
        if (response.isSuccessful() && response.body() != null) {
            UserLiveData.save(response.body());
        }
        // Posted even when the request failed, so listeners only learn that the fetch ended and
        // must not assume new data.
        postEvent(new ProfileStatisticsEvent());
    }
}
