/*
 * Applies the review screen's reveal styling and then starts its animation. It flattens the
 * header, makes the status bar transparent and hides the up arrow when an action bar exists, and
 * only after that starts revealHelper.
 */
package app.activity.handlers;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.soltator.activities.ReviewBaseActivity;

public final class ReviewActivityStyleRunnable implements Runnable {

    public final ReviewBaseActivity activity;

    public ReviewActivityStyleRunnable(ReviewBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        View headerView = activity.headerView;
        headerView.setElevation(0.0F);
        Context baseContext = activity.getBaseContext();
        int color = baseContext.getColor(android.R.color.transparent);
        activity.getWindow().setStatusBarColor(color);
        ActionBar actionBar = activity.actionBar;
        // actionBar can be null, and in that case the up-arrow change is skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        activity.revealHelper.start();
    }
}
