package app.quadalio.analytics;

/** The analytics events under another name: Tracking.TrackingEvent is AnalyticsEvents.TrackingEvent. */
public class Tracking extends AnalyticsEvents {
}
