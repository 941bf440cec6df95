package app.quadalio.explorer.events;

/** Shows the wine explorer tab. */
public class OpenExploreEvent {
}
