package app.quadalio.tasks.events;

/** An explore search was started (and saved as a recent search). */
public class SearchStartedEvent {
}
