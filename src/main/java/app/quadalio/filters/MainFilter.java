package app.quadalio.filters;

/** The filter a search was started from. */
public enum MainFilter {
    TYPE, STYLE, PAIRING
}
