package app.quadalio.common;

import android.app.Activity;
import android.content.Intent;

import app.quadalio.helpers.AdventureSession;

import com.soltator.activities.VintageDetailsActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;

/** Opens the vintage page of a vintage, saying from which screen. */
public class WineDetailsLauncher {
    public final Activity activity;
    public Vintage vintage;
    public AdventureSession fromScreen;

    public WineDetailsLauncher(Activity activity) {
        this.activity = activity;
    }

    public void setVintage(Vintage vintage) {
        this.vintage = vintage;
    }

    public void launch() {
        Intent intent = new Intent(activity, VintageDetailsActivity.class);
        intent.putExtra("VINTAGE_ID", vintage.getId());
        intent.putExtra("FROM_SCREEN", fromScreen);
        activity.startActivity(intent);
    }
}
