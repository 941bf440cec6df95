package com.soltator.marketsection.activities;

import app.database.DatabaseHelper;

import com.soltator.databasemanager.vivinomodels.Grape;

/** A grape's page. */
public class GrapePageDetailActivity extends PageDetailBaseActivity {
    @Override
    public String loadName() {
        Grape grape = DatabaseHelper.getGrapeDao().load(objectId);
        return grape == null ? null : grape.getName();
    }
}
