package com.soltator.marketsection.activities;

import app.quadalio.helpers.FilterManager;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;

/** A wine style's page. */
public class StylePageDetailActivity extends PageDetailBaseActivity {
    @Override
    public String loadName() {
        return FilterManager.getObjectName(ObjectTypeId.STYLE, objectId);
    }
}
