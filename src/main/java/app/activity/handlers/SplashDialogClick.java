/*
 * On any button of a splash dialog, clears the launching intent's data URI if one is present, then
 * continues app startup.
 */
package app.activity.handlers;

import android.content.DialogInterface;

import com.soltator.activities.SplashActivity;

public final class SplashDialogClick implements DialogInterface.OnClickListener {

    public final SplashActivity activity;

    public SplashDialogClick(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.getIntent().getData() != null) {
            // After this, getIntent().getData() calls in this activity return null.
            activity.getIntent().setData(null);
        }
        activity.continueStartup();
    }
}
