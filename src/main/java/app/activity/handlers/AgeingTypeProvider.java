/*
 * Stateless WineFactRow whose getSection always returns WineFactSection.AGEING; it has no fields,
 * so one shared instance is enough.
 */
package app.activity.handlers;

import app.vintage.reviews.WineFactRow;
import app.vintage.reviews.WineFactSection;

public final class AgeingTypeProvider implements WineFactRow {
    public static final AgeingTypeProvider instance = new AgeingTypeProvider();

    @Override
    public final WineFactSection getSection() {
        return WineFactSection.AGEING;
    }
}
