package app.core.jobs.events;

/** A user's statistics were downloaded (UserStatisticsRequest). */
public class ProfileStatisticsEvent {
}
