package app.quadalio.market.model;

/** An answer of the questionnaire about a wine style, with its weight in the wine type signal. */
public enum StylePreference {
    PREFERRED(7, "Preferred"),
    OFTEN(4, "Often"),
    SOMETIMES(2, "Sometimes"),
    RARELY(1, "Rarely"),
    NEVER(0, "Never");

    public final int weight;
    public final String label;

    StylePreference(int weight, String label) {
        this.weight = weight;
        this.label = label;
    }
}
