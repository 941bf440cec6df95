package app.core.jobs.events;

/** A wine was added to or removed from the signed-in user's wines. */
public class VintageListChangedEvent {
}
