package app.core.jobs.events;

/** A user's taste data (style ratings) were downloaded (UserWineDataRequest). */
public class ProfileStatisticsUpdatedEvent {
}
