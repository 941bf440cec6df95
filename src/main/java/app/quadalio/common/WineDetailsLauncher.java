package app.quadalio.common;

import android.app.Activity;
import android.content.Intent;

import app.quadalio.helpers.AdventureSession;

import com.soltator.activities.VintageDetailsActivity;
import com.soltator.databasemanager.vivinomodels.UserVintage;

/** Opens a wine's page for one of the user's wines. */
public class WineDetailsLauncher {
    public final Activity activity;
    public UserVintage userVintage;
    public AdventureSession fromScreen;

    public WineDetailsLauncher(Activity activity) {
        this.activity = activity;
    }

    public void setVintage(UserVintage userVintage) {
        this.userVintage = userVintage;
    }

    public void launch() {
        Intent intent = new Intent(activity, VintageDetailsActivity.class);
        intent.putExtra("VINTAGE_ID", userVintage.getVintage_id());
        intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
        intent.putExtra("FROM_SCREEN", fromScreen);
        activity.startActivity(intent);
    }
}
