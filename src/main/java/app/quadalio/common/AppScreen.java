package app.quadalio.common;

/** The screen the user is on, as reported to analytics. */
public enum AppScreen {
    MARKET, MY_PROFILE, NEWS_FEED, TOP_LISTS, WE_PAGE, UNKNOWN
}
