package app.activity.handlers;

import app.core.model.FilterItem;

import com.soltator.activities.BaseWineListActivity;

/** Labels a top category of a wine list by its country's name. */
public enum CountryLabeler implements BaseWineListActivity.ItemLabeler {
    INSTANCE;

    @Override
    public String label(FilterItem item) {
        return item.countryName;
    }
}
