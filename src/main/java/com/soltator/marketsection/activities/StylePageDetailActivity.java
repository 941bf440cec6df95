package com.soltator.marketsection.activities;

import app.database.DatabaseHelper;

import com.soltator.databasemanager.vivinomodels.WineStyle;

/** A wine style's page. */
public class StylePageDetailActivity extends PageDetailBaseActivity {
    @Override
    public String loadName() {
        WineStyle style = DatabaseHelper.getWineStyleDao().load(objectId);
        return style == null ? null : style.getName();
    }
}
