package app.core.utils;

/** Where a price was picked: the source reported with the cart it goes into. */
public class PriceParams {
    public final String sourceString;

    public PriceParams(String sourceString) {
        this.sourceString = sourceString;
    }
}
