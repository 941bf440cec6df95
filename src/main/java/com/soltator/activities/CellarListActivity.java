package com.soltator.activities;

import android.os.Bundle;

import app.account.auth.WineFilter;

import soltator.web.app.R;

/** The user's cellar: the wines of their collection. */
public class CellarListActivity extends BaseWineListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.profile_my_cellar);
    }

    @Override
    public WineFilter getListType() {
        return WineFilter.MYCOLLECTION_WINES;
    }
}
