package app.activity.handlers;

import android.content.DialogInterface;

/** When the magic-link error dialog goes, the magic-link screen closes. */
public class MagicLinkErrorListener implements DialogInterface.OnDismissListener {
    public final MagicLinkTask task;

    public MagicLinkErrorListener(MagicLinkTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        task.activity.finish();
    }
}
