package app.activity.handlers;

import android.content.DialogInterface;

import app.quadalio.util.SettingsKeys;

import com.soltator.activities.MagicLinkActivity;

/** "Not now" to changing the password after a magic-link login: on to the main screen. */
public class SkipPasswordClick implements DialogInterface.OnClickListener {
    public final MagicLinkActivity activity;

    public SkipPasswordClick(MagicLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingsKeys.onLoggedIn(activity);
        activity.finish();
    }
}
