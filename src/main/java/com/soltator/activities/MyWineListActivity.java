/*
 * Shows the base wine list under the "my wines" title. getListType hands the base class the
 * ALL_WINES filter for choosing its wines.
 */
package com.soltator.activities;

import android.os.Bundle;

import app.account.auth.WineFilter;

import soltator.web.app.R;

/** "My wines": every wine on the user's list. */
public class MyWineListActivity extends BaseWineListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.wine_list_my_wines);
    }

    @Override
    public WineFilter getListType() {
        return WineFilter.ALL_WINES;
    }
}
