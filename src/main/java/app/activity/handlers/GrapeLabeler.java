package app.activity.handlers;

import app.core.model.FilterItem;

import com.soltator.activities.BaseWineListActivity;

/** Labels a top category of a wine list by its grape's name. */
public enum GrapeLabeler implements BaseWineListActivity.ItemLabeler {
    INSTANCE;

    @Override
    public String label(FilterItem item) {
        return item.grapeName;
    }
}
