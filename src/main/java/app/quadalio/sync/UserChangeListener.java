package app.quadalio.sync;

import app.quadalio.sync.events.ProfileUpdateEvent;

import com.soltator.databasemanager.vivinomodels.DaoSession;

import org.greenrobot.eventbus.EventBus;

/** Listens, on the Application's dispatcher, for changes to the user's data and announces them. */
public class UserChangeListener {
    public final DaoSession database;

    public UserChangeListener(DaoSession database) {
        this.database = database;
    }

    public void onUserChanged() {
        EventBus.getDefault().post(new ProfileUpdateEvent());
    }
}
