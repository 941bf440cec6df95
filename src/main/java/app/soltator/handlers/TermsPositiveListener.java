package app.soltator.handlers;

import android.content.DialogInterface;

import com.soltator.activities.NewProfileBaseActivity;

/** "Agree" in the terms dialog: the terms switch is turned on. */
public class TermsPositiveListener implements DialogInterface.OnClickListener {
    public final NewProfileBaseActivity activity;

    public TermsPositiveListener(NewProfileBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.termsSwitch.setChecked(true);
    }
}
