/*
 * Shows the base tried, liked and disliked pages for grapes, adding nothing but the GRAPE object
 * type.
 */
package app.quadalio.taste.adapters;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.marketsection.activities.UserPreferenceActivity;

/** The grapes' pages. */
public class SecondaryTasteTabAdapter extends TasteTabAdapter {

    public SecondaryTasteTabAdapter(UserPreferenceActivity activity) {
        super(activity, ObjectTypeId.GRAPE);
    }
}
