package app.quadalio.market.model;

import com.soltator.databasemanager.othermodels.WineType;

/** The three wine styles the taste questionnaire asks about. */
public enum WineStyle {
    RED(WineType.RED, "Red"),
    WHITE(WineType.WHITE, "White"),
    SPARKLING(WineType.SPARKLING, "Sparkling");

    public final WineType wineType;
    public final String label;

    WineStyle(WineType wineType, String label) {
        this.wineType = wineType;
        this.label = label;
    }
}
