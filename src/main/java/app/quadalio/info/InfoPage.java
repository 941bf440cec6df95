package app.quadalio.info;

/** The help pages the app links to, by their path. */
public enum InfoPage {
    TEMPERATURE_CONTROL("temperature-controlled-shipping"), WINE_CLUB("wine-club");

    public final String path;

    InfoPage(String path) {
        this.path = path;
    }
}
