package app.quadalio.events;

/** The user may be asked to rate the app in the store. */
public class RateAppEvent {
}
