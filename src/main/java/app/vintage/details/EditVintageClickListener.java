package app.vintage.details;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import app.database.DatabaseHelper;
import app.quadalio.corrections.activities.OptionsActivity;

import com.soltator.activities.ReportInfoNoteActivity;
import com.soltator.databasemanager.vivinomodels.Corrections;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;

import java.util.ArrayList;

import soltator.web.app.R;

/**
 * Corrects the user's wine: the menu picks the value (wine name, winery name, region: the note
 * screen edits it; year: the options screen picks it), and the page stores its result with saveCorrection.
 */
public class EditVintageClickListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    /** The request codes of the correction screens (the note screen; the options screen for the year), by value. */
    public static final int WINE_NAME = 7001, WINERY_NAME = 7002, REGION = 7003, YEAR = 7004;
    public final VintageDetailsSection section;
    public final UserVintage userVintage;

    public EditVintageClickListener(VintageDetailsSection section, UserVintage userVintage) {
        this.section = section;
        this.userVintage = userVintage;
    }

    @Override
    public void onClick(View v) {
        PopupMenu menu = new PopupMenu(v.getContext(), v);
        menu.inflate(R.menu.vintage_corrections);
        menu.setOnMenuItemClickListener(this);
        menu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Corrections corrections = userVintage.getLocal_corrections();
        int id = item.getItemId();
        int code = id == R.id.correct_wine_name ? WINE_NAME : id == R.id.correct_winery_name ? WINERY_NAME : id == R.id.correct_year ? YEAR : REGION;
        String value = corrections == null ? null : code == WINE_NAME ? corrections.wine_name : code == WINERY_NAME ? corrections.winery_name
                : code == YEAR ? corrections.vintage_year : corrections.region_name;
        if (code == YEAR) {
            // the year: one of the wine's vintages, or another vintage found by name
            Vintage current = DatabaseHelper.getVintageDao().load(userVintage.getVintage_id());
            ArrayList<String> years = new ArrayList<>();
            DatabaseHelper.getVintageDao().queryBuilder().where(VintageDao.Properties.Wine_id.eq(current.wine_id))
                    .orderDesc(VintageDao.Properties.Year).list().forEach(vintage -> years.add(vintage.year));
            section.host.getActivity().startActivityForResult(new Intent(section.host.getActivity(), OptionsActivity.class)
                    .putStringArrayListExtra("options", years).putExtra("selected", value != null ? value : current.year)
                    .putExtra("user_vintage_id", userVintage.getLocal_id()), YEAR);
            return true;
        }
        section.host.getActivity().startActivityForResult(new Intent(section.host.getActivity(), ReportInfoNoteActivity.class)
                .putExtra("SubActivityType", code == WINE_NAME ? "wine_name" : code == WINERY_NAME ? "winery_name" : "region")
                .putExtra("SubActivityValue", value), code);
        return true;
    }

    /** Keeps a corrected value of the user's wine; false for a request code that is not a correction. */
    public static boolean saveCorrection(UserVintage userVintage, int requestCode, String value) {
        if (userVintage == null || requestCode < WINE_NAME || requestCode > YEAR) {
            return false;
        }
        Corrections corrections = userVintage.getLocal_corrections();
        if (corrections == null) {
            corrections = new Corrections();
            corrections.userVintageId = userVintage.getLocal_id();
        }
        if (requestCode == WINE_NAME) {
            corrections.wine_name = value;
        } else if (requestCode == WINERY_NAME) {
            corrections.winery_name = value;
        } else if (requestCode == YEAR) {
            corrections.vintage_year = value;
        } else {
            corrections.region_name = value;
        }
        DatabaseHelper.getCorrectionsDao().insertOrReplace(corrections);
        return true;
    }
}
