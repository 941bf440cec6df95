/*
 * Starts the vintage details screen for a result. The intent always carries the vintage id and the
 * screen it came from, and it also carries the local id of the user's wine when one was set
 * through setVintage.
 */
package app.quadalio.common;

import android.app.Activity;
import android.content.Intent;

import app.quadalio.helpers.AdventureSession;

import com.soltator.activities.VintageDetailsActivity;
import com.soltator.databasemanager.vivinomodels.UserVintage;

/** Opens a wine's page: for one of the user's wines, or for any vintage by its id. */
public class WineDetailsLauncher {
    public final Activity activity;
    public UserVintage userVintage;
    public Long vintageId;
    public AdventureSession fromScreen;
    /** The request the page is opened for (-1: none). */
    public int requestCode = -1;

    public WineDetailsLauncher(Activity activity) {
        this.activity = activity;
    }

    public WineDetailsLauncher(Activity activity, Long vintageId, AdventureSession fromScreen) {
        this.activity = activity;
        this.vintageId = vintageId;
        this.fromScreen = fromScreen;
    }

    /**
     * Takes the vintage id from the user's wine as well, so the two extras that launch sends
     * always point at the same vintage.
     */
    public void setVintage(UserVintage userVintage) {
        this.userVintage = userVintage;
        this.vintageId = userVintage.getVintage_id();
    }

    public void launch() {
        Intent intent = new Intent(activity, VintageDetailsActivity.class);
        intent.putExtra("VINTAGE_ID", vintageId);
        if (userVintage != null) {
            intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
        }
        intent.putExtra("FROM_SCREEN", fromScreen);
        // With the default request code of -1, Android starts the screen without delivering a
        // result back.
        activity.startActivityForResult(intent, requestCode);
    }
}
