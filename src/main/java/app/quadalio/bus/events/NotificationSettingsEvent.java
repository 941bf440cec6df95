package app.quadalio.bus.events;

import com.soltator.jsonModels.Notification;

import java.util.List;

/** The user's notification settings as the server holds them after an update. */
public class NotificationSettingsEvent {
    public final List<Notification> settings;

    public NotificationSettingsEvent(List<Notification> settings) {
        this.settings = settings;
    }
}
