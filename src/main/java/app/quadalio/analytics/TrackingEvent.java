package app.quadalio.analytics;

/** The conversions tracked when an order is placed. */
public enum TrackingEvent {
    PURCHASE, FIRST_PURCHASE
}
