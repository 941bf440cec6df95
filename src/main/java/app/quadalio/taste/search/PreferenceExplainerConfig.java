package app.quadalio.taste.search;

/** What a taste-profile search is about: wine styles, regions or grapes. */
public enum PreferenceExplainerConfig {
    STYLE("Styles", "Style", "Styles"),
    REGION("Regions", "Region", "Regions"),
    GRAPE("Grapes", "Grape", "Grapes");

    public final String tabName;
    public final String trackingName;
    public final String label;

    PreferenceExplainerConfig(String tabName, String trackingName, String label) {
        this.tabName = tabName;
        this.trackingName = trackingName;
        this.label = label;
    }
}
