/*
 * Supplies the style pages: the base adapter's three, with ACHIEVEMENTS put first when the
 * signed-in user has any achievements.
 */
package app.quadalio.taste.adapters;

import app.quadalio.data.helpers.TasteProfileQueries;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.marketsection.activities.UserPreferenceActivity;

import java.util.List;

/** The styles' pages, led by the achievements page when the user has rated any style. */
public class PrimaryTasteTabAdapter extends TasteTabAdapter {

    public PrimaryTasteTabAdapter(UserPreferenceActivity activity) {
        super(activity, ObjectTypeId.STYLE);
    }

    public static boolean hasAchievements() {
        // Queries on every call, so a reload picks up newly earned achievements.
        return !TasteProfileQueries.getAchievements(CoreApplication.getUserId()).isEmpty();
    }

    @Override
    public List<TabType> loadTabs() {
        List<TabType> tabs = super.loadTabs();
        if (hasAchievements()) {
            // Index 0 makes achievements the first page, and TRIED, LIKE and DISLIKE each move one
            // place down.
            tabs.add(0, TabType.ACHIEVEMENTS);
        }
        return tabs;
    }
}
