package app.soltator.handlers;

import android.content.DialogInterface;

import com.soltator.activities.NewProfileBaseActivity;

/** "Cancel" in the new-profile screen's dialogs: closes it and lets the user edit and try again. */
public class CancelClickListener implements DialogInterface.OnClickListener {
    public final NewProfileBaseActivity activity;

    public CancelClickListener(NewProfileBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.doneMenuItem != null) {
            activity.doneMenuItem.setEnabled(true);
        }
    }
}
