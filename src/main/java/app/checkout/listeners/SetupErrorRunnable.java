/*
 * Reports a failed wine club setup step. It clears the activity's loading state, logs the
 * exception under the activity's tag, dismisses any open dialogs and shows the exception's message
 * to the user.
 */
package app.checkout.listeners;

import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.checkout.activities.WineClubOrderSummaryActivity;
import com.soltator.checkout.activities.WineClubOrderSummaryActivity.WineClubOrderSummaryHolder;

public final class SetupErrorRunnable implements Runnable {
    public final WineClubOrderSummaryHolder holder;
    public final Exception error;

    public SetupErrorRunnable(WineClubOrderSummaryHolder holder, Exception error) {
        this.holder = holder;
        this.error = error;
    }

    @Override
    public final void run() {
        final WineClubOrderSummaryHolder holder1 = holder;
        final Exception error1 = error;

        holder1.activity.hideLoading();
        Log.e(WineClubOrderSummaryActivity.TAG, "onError", error1);

        CoreApplication.dismissDialogs();
        // The raw exception message is shown, and it can be null for exceptions created without
        // one.
        CoreApplication.showMessage(error1.getMessage());
    }
}
