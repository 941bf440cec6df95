package app.quadalio.filters;

/** The tabs of the filter screen, in the order the screen's switches count on. */
public enum FilterType {
    TYPE("Type"), COUNTRY("Country"), STYLE("Style"), GRAPE("Grape"), TASTE("Taste"), PAIRING("Pairing"),
    SPECIAL("Special"), VINTAGE("Vintage"), REGION("Region");

    /** The name analytics report the filter under. */
    public final String name;

    FilterType(String name) {
        this.name = name;
    }
}
