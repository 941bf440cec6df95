package app.quadalio.events.ui;

/** The user's market (country or state) changed, on the screen named fromScreen. */
public class UserStateUpdatedEvent {
    public final String fromScreen;

    public UserStateUpdatedEvent(String fromScreen) {
        this.fromScreen = fromScreen;
    }
}
