package app.vintage.details;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import app.database.DatabaseHelper;

import com.soltator.activities.ReportInfoNoteActivity;
import com.soltator.databasemanager.vivinomodels.Corrections;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import soltator.web.app.R;

/**
 * Corrects the user's wine: the menu picks the value (wine name, winery name, region), the note
 * screen edits it, and the page stores its result with saveCorrection.
 */
public class EditVintageClickListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    /** The request codes of the note screen, by value. */
    public static final int WINE_NAME = 7001, WINERY_NAME = 7002, REGION = 7003;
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
        int code = id == R.id.correct_wine_name ? WINE_NAME : id == R.id.correct_winery_name ? WINERY_NAME : REGION;
        String value = corrections == null ? null : code == WINE_NAME ? corrections.wine_name : code == WINERY_NAME ? corrections.winery_name : corrections.region_name;
        section.host.getActivity().startActivityForResult(new Intent(section.host.getActivity(), ReportInfoNoteActivity.class)
                .putExtra("SubActivityType", code == WINE_NAME ? "wine_name" : code == WINERY_NAME ? "winery_name" : "region")
                .putExtra("SubActivityValue", value), code);
        return true;
    }

    /** Keeps a corrected value of the user's wine; false for a request code that is not a correction. */
    public static boolean saveCorrection(UserVintage userVintage, int requestCode, String value) {
        if (userVintage == null || requestCode < WINE_NAME || requestCode > REGION) {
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
        } else {
            corrections.region_name = value;
        }
        DatabaseHelper.getCorrectionsDao().insertOrReplace(corrections);
        return true;
    }
}
