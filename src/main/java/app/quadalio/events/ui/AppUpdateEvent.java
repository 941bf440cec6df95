package app.quadalio.events.ui;

/** The server asks the user to update the app, with this message. */
public class AppUpdateEvent {
    public final String message;

    public AppUpdateEvent(String message) {
        this.message = message;
    }
}
