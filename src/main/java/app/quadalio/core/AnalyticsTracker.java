package app.quadalio.core;

/** Told that the user removed an unavailable wine from the cart list. */
public interface AnalyticsTracker {
    void onVintageRemoved(Long vintageId);
}
