package app.activity.handlers;

import android.content.DialogInterface;
import android.content.Intent;

import com.soltator.activities.MagicLinkActivity;
import com.soltator.activities.NewPasswordActivity;

/** "Yes" to changing the password after a magic-link login: the new-password screen takes over. */
public class ChangePasswordClick implements DialogInterface.OnClickListener {
    public final MagicLinkActivity activity;

    public ChangePasswordClick(MagicLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, NewPasswordActivity.class).putExtra("change_password", true));
        activity.finish();
    }
}
