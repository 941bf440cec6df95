package app.quadalio.analytics;

/** Conversion events: milestones of a user that the analytics service counts apart. */
public enum AnalyticsEvent {
    REGISTRATION, WINE_CLUB_SIGN_UP
}
