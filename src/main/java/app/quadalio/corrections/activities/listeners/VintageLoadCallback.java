package app.quadalio.corrections.activities.listeners;

/** Told when a picked vintage is ready: fetched says whether it was loaded from the server. */
public interface VintageLoadCallback {
    void onLoaded(boolean fetched);
}
