package com.soltator.activities;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import app.account.auth.WineFilter;
import app.database.DatabaseHelper;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.DeleteCellarRecordWorker;

import soltator.web.app.R;

/** The user's cellar: the wines of their collection with bottles kept; a long press removes one's record. */
public class CellarListActivity extends BaseWineListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.profile_my_cellar);
    }

    /** Asks, then takes the user's wine (its local id) out of the cellar here and on the server (DeleteCellarRecordWorker). */
    public boolean confirmRemove(long localUserVintageId) {
        new AlertDialog.Builder(this).setMessage(R.string.remove_from_cellar_question).setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.remove, (dialog, which) -> {
                    UserVintage wine = DatabaseHelper.getUserVintageDao().load(localUserVintageId);
                    wine.cellar_count = 0;
                    wine.update();
                    if (wine.getId() != null) {
                        ConnectedWorker.enqueueUniqueWork("DeleteCellarRecordWorker" + wine.getId(), new Data.Builder().putLong("vintage id", wine.getVintage_id())
                                .putLong("server id", wine.getId()).build(), DeleteCellarRecordWorker.class, ExistingWorkPolicy.REPLACE);
                    }
                    fragment.load(fragment.sort, fragment.category, fragment.key);
                }).show();
        return true;
    }

    @Override
    public WineFilter getListType() {
        return WineFilter.MYCOLLECTION_WINES;
    }
}
