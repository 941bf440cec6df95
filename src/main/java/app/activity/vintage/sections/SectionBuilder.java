package app.activity.vintage.sections;

import app.activity.handlers.AgeingTypeProvider;
import app.vintage.reviews.WineFactRow;
import app.vintage.reviews.WineFactSection;

import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.ArrayList;
import java.util.List;

/** The wine fact rows of a vintage page, in the order of the sections. */
public class SectionBuilder {

    /**
     * Style, grapes and winemaker come from the vintage itself; the other sections only when the
     * vintage has wine facts. No vintage, no rows.
     */
    public static List<WineFactRow> build(VintageBackend vintage) {
        List<WineFactRow> rows = new ArrayList<>();
        if (vintage == null) {
            return rows;
        }
        for (final WineFactSection section : WineFactSection.values()) {
            if (section == WineFactSection.AGEING && vintage.wine_facts != null) {
                rows.add(AgeingTypeProvider.instance);
            } else if (vintage.wine_facts != null || section == WineFactSection.REGIONAL_STYLE
                    || section == WineFactSection.GRAPES || section == WineFactSection.WINEMAKER) {
                rows.add(() -> section);
            }
        }
        return rows;
    }
}
