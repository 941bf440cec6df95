package app.quadalio.explorer.events;

import com.soltator.restmanager.vivinomodels.Facets;

/** Posted (sticky) when an explore search starts (not ready) and when its facets arrive. */
public class FacetsEvent {
    public final Facets facets;
    public final boolean facetsReady;

    public FacetsEvent(Facets facets) {
        this.facets = facets;
        this.facetsReady = true;
    }

    public FacetsEvent(boolean facetsReady) {
        this.facets = null;
        this.facetsReady = facetsReady;
    }
}
