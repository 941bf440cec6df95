package app.quadalio.corrections.contracts.search;

import app.quadalio.corrections.activities.listeners.VintageLoadCallback;

/** Told when a vintage is picked from search results. */
public interface OnVintageSelectedListener {
    void onVintageSelected(VintageLoadCallback callback, Long vintageId, boolean includeRating);
}
