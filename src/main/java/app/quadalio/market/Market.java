package app.quadalio.market;

import java.util.Locale;

/** The countries where the shop sells, each by its country code. */
public enum Market {
    BELGIUM("be"), BRAZIL("br"), DENMARK("dk"), NETHERLANDS("nl"), UNITED_STATES("us");

    public final String code;

    Market(String code) {
        this.code = code;
    }

    /** The market of the country code; a country without one throws IllegalArgumentException. */
    public static Market fromCode(String code) {
        for (Market market : values()) {
            if (market.code.equals(code == null ? null : code.toLowerCase(Locale.US))) {
                return market;
            }
        }
        throw new IllegalArgumentException("No market in " + code);
    }
}
