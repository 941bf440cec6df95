/*
 * Builds a list dialog for a compared label. The first entry opens WineListForChangeWine for the
 * label scan. Every other entry is the year of a vintage of the scan's current wine, newest first,
 * and picking one writes that vintage into the scan and saves it.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.database.DatabaseHelper;

import com.soltator.activities.WineListForChangeWine;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

/**
 * Changes the wine of a compared label (argument "wine": the quick compare's id), picked by hand,
 * or its year, among the other vintages of its wine.
 */
public class ChangeWineOrYearDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The label scan is reached through the quick compare whose id is the "wine" argument.
        LabelScan labelScan = DatabaseHelper.getQuickCompareDao().load(requireArguments().getLong("wine")).getLabelScan();
        // A scan with no vintage_id yet has no current wine, so no years can be offered.
        Vintage current = labelScan.getVintage_id() == null ? null : DatabaseHelper.getVintageDao().load(labelScan.getVintage_id());
        // Every vintage sharing the current wine_id is listed, the current one included, sorted by
        // Year descending.
        List<Vintage> years = current == null ? new ArrayList<>() : DatabaseHelper.getVintageDao().queryBuilder()
                .where(VintageDao.Properties.Wine_id.eq(current.wine_id)).orderDesc(VintageDao.Properties.Year).list();
        // One extra slot holds the change-wine entry at index 0, so year i sits at i + 1.
        String[] choices = new String[years.size() + 1];
        choices[0] = getString(R.string.change_wine);
        for (int i = 0; i < years.size(); i++) {
            choices[i + 1] = years.get(i).year;
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.change_wine_or_year)
                .setItems(choices, (dialog, which) -> {
                    // Index 0 opens the wine picker; any other index maps back to years by
                    // subtracting one. With years [2019, 2017], tapping entry 2 selects
                    // years.get(1), the 2017 vintage.
                    if (which == 0) {
                        startActivity(new Intent(requireContext(), WineListForChangeWine.class).putExtra("local_label_id", labelScan.getLocal_id()));
                    } else {
                        labelScan.vintage_id = years.get(which - 1).getId();
                        // Saves the scan so its new vintage_id is persisted.
                        labelScan.update();
                    }
                })
                .create();
    }
}
