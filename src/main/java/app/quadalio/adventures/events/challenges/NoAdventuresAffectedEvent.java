package app.quadalio.adventures.events.challenges;

/** An action on a wine counts for none of the user's adventures. */
public class NoAdventuresAffectedEvent {
}
