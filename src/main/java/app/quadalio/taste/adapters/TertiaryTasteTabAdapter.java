/*
 * Shows the base tried, liked and disliked pages for regions, adding nothing but the REGION object
 * type.
 */
package app.quadalio.taste.adapters;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.marketsection.activities.UserPreferenceActivity;

/** The regions' pages. */
public class TertiaryTasteTabAdapter extends TasteTabAdapter {

    public TertiaryTasteTabAdapter(UserPreferenceActivity activity) {
        super(activity, ObjectTypeId.REGION);
    }
}
