/*
 * Lists the fact sections that a wine facts row can name, and pairs each one with the string
 * resource for its heading. The adapter switches on the section to choose which renderer to fill,
 * and passes titleRes to that renderer as its heading.
 */
package app.vintage.reviews;

import soltator.web.app.R;

public enum WineFactSection {

    REGIONAL_STYLE(R.string.wine_facts_regional_style_title),
    GRAPES(R.string.wine_facts_grapes_title),
    ALCOHOL(R.string.wine_facts_alcohol_title),
    CERTIFICATION(R.string.wine_facts_certification_title),
    DIETARY_INFORMATION(R.string.wine_facts_dietary_info_title),
    ALLERGENS(R.string.wine_facts_allergens_title),
    BOTTLES_PRODUCED(R.string.wine_facts_bottles_produced_title),
    CLOSURE(R.string.wine_facts_closure_title),
    AGEING(R.string.wine_facts_ageing_title),
    SWEETNESS(R.string.wine_facts_sweetness_title),
    ACIDITY(R.string.wine_facts_acidity_title),
    EAN_NUMBER(R.string.wine_facts_ean_number_title),
    WINEMAKER(R.string.wine_facts_winemaker_title_title);

    public final int titleRes;

    WineFactSection(int titleRes) {
        this.titleRes = titleRes;
    }
}
