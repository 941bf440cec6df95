/*
 * Titles the grape page with the name FilterManager holds for the intent's grape id; the base page
 * does everything else.
 */
package com.soltator.marketsection.activities;

import app.quadalio.helpers.FilterManager;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;

/** A grape's page. */
public class GrapePageDetailActivity extends PageDetailBaseActivity {
    @Override
    public String loadName() {
        return FilterManager.getObjectName(ObjectTypeId.GRAPE, objectId);
    }
}
