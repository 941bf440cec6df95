package app.quadalio.tasks.events;

/** The device's location was found. */
public class LocationAcquiredEvent {
}
