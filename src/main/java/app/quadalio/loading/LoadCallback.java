package app.quadalio.loading;

/** Handed to a band's load(..); the band's base class tells it when the band has loaded. */
public interface LoadCallback {
}
