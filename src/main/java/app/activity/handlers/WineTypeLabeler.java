package app.activity.handlers;

import app.core.model.FilterItem;

import com.soltator.activities.BaseWineListActivity;

/** Labels a top category of a wine list by its wine type's name. */
public enum WineTypeLabeler implements BaseWineListActivity.ItemLabeler {
    INSTANCE;

    @Override
    public String label(FilterItem item) {
        return item.wineTypeName;
    }
}
