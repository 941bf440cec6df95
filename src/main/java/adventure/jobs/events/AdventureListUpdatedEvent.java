package adventure.jobs.events;

/** The user's adventures were synced with the server. */
public class AdventureListUpdatedEvent {
}
