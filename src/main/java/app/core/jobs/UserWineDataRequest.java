/*
 * Background job that goes through every locally stored wine style, requests the user's data for
 * each one in turn, and replaces the stored row for that user and style. A style whose request
 * fails keeps its old row. Once all styles are done, ProfileStatisticsUpdatedEvent is posted.
 */
package app.core.jobs;

import app.core.jobs.events.ProfileStatisticsUpdatedEvent;
import app.database.DatabaseHelper;
import app.jobs.SerialJob;

import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.restmanager.vivinomodels.UserWineStyleBackend;

import retrofit2.Response;

/** Fetches how a user has rated each wine style known here: the styles of their taste profile. */
public class UserWineDataRequest extends SerialJob {
    public final long userId;

    public UserWineDataRequest(long userId) {
        super(1, "user");
        this.userId = userId;
    }

    @Override
    public void run() throws Throwable {
        // One blocking request per style, made in order, so the job's running time grows with the
        // number of stored styles.
        for (WineStyle style : DatabaseHelper.getWineStyleDao().loadAll()) {
            Response<UserWineStyleBackend> response = getRestInterface().getUserStyle(userId, style.id).execute();
            if (!response.isSuccessful() || response.body() == null) {
                continue;
            }
            // The old row is deleted only after a successful response, so a failed request keeps
            // the previous data.
            DatabaseHelper.getUserWineStyleDao().queryBuilder().where(UserWineStyleDao.Properties.User_id.eq(userId),
                    UserWineStyleDao.Properties.Style_id.eq(style.id)).buildDelete().executeDeleteWithoutDetachingEntities();
            UserWineStyleBackend userStyle = response.body();
            // A style with no ratings or zero ratings ends with no row: ratings_count 0 deletes
            // the old row and inserts nothing.
            if (userStyle.ratings_count != null && userStyle.ratings_count > 0) {
                // Clearing the local id lets insert assign a new key; the user and style ids are
                // taken from the request rather than from the body.
                userStyle.local_id = null;
                userStyle.user_id = userId;
                userStyle.style_id = style.id;
                DatabaseHelper.getUserWineStyleDao().insert(userStyle);
            }
        }
        postEvent(new ProfileStatisticsUpdatedEvent());
    }
}
