package app.quadalio.events;

/** The user's wine list was opened from the main screen. */
public class MyWinesOpenedEvent {
}
