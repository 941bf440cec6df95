package app.quadalio.helpers;

import app.database.DatabaseHelper;
import app.quadalio.api.ApiClient;

import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.WineryBackend;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

/** Stores wineries, and the relationships that follow actions change. */
public class WineryStore {

    public static void save(WineryBackend winery) {
        if (winery != null) {
            DatabaseHelper.getWineryDao().insertOrReplace(winery);
        }
    }

    /**
     * After a follow action the server accepted, stores the relationship with the user it named
     * (the last number in the call's path) as the server now reports it.
     */
    public static void handleFollowResponse(Response<?> response) throws IOException {
        List<String> path = response.raw().request().url().pathSegments();
        long userId = -1;
        for (String segment : path) {
            if (segment.matches("\\d+")) {
                userId = Long.parseLong(segment);
            }
        }
        if (userId == -1) {
            return;
        }
        Response<UserBackend> user = ApiClient.getInstance().getService().getUserInfo(userId, false, true).execute();
        if (user.isSuccessful() && user.body() != null && user.body().relationship != null) {
            UserRelationship relationship = user.body().relationship;
            relationship.setId(userId);
            DatabaseHelper.getUserRelationshipDao().insertOrReplace(relationship);
        }
    }
}
