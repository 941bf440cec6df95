/*
 * Titles the style page with the name FilterManager holds for the style id, and adds a menu entry
 * that opens the list of all wine styles.
 */
package com.soltator.marketsection.activities;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import app.quadalio.helpers.FilterManager;

import com.soltator.activities.AllWinesStylesActivity;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;

import soltator.web.app.R;

/** A wine style's page; its menu lists all wine styles. */
public class StylePageDetailActivity extends PageDetailBaseActivity {
    /**
     * The menu item's id, matched in onOptionsItemSelected.
     */
    public static final int ALL_STYLES_ITEM = 1;

    @Override
    public String loadName() {
        return FilterManager.getObjectName(ObjectTypeId.STYLE, objectId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the menu show.
        menu.add(Menu.NONE, ALL_STYLES_ITEM, Menu.NONE, R.string.wine_styles);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item goes to the base handling.
        if (item.getItemId() != ALL_STYLES_ITEM) {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, AllWinesStylesActivity.class));
        return true;
    }
}
