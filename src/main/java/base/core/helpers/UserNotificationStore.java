package base.core.helpers;

import app.database.DatabaseHelper;
import app.quadalio.api.ApiClient;

import com.google.gson.JsonObject;
import com.soltator.databasemanager.vivinomodels.UserNotification;
import com.soltator.databasemanager.vivinomodels.UserNotificationDao;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The user's notifications (USER_NOTIFICATION): the newest ones the server sent. */
public class UserNotificationStore {
    /** How many notifications are kept: one page of the server's list. */
    public static final int KEPT = 50;

    /** Told when the stored notifications change, e.g. by the notifications screen. */
    public static final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    /** Stores the notifications over the rows with their ids. */
    public static void save(List<JsonObject> notifications) {
        for (JsonObject json : notifications) {
            DatabaseHelper.getUserNotificationDao().insertOrReplace(ApiClient.jsonParser.fromJson(json, UserNotification.class));
        }
    }

    /** Deletes all but the newest notifications. */
    public static void prune() {
        List<UserNotification> old = DatabaseHelper.getUserNotificationDao().queryBuilder()
                .orderDesc(UserNotificationDao.Properties.Created_at, UserNotificationDao.Properties.Id).offset(KEPT).limit(-1).list();
        DatabaseHelper.getUserNotificationDao().deleteInTx(old);
    }

    public static void notifyChanged() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
