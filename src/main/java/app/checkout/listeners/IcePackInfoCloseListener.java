/*
 * Closes the ice pack info screen with its exit transition without setting a result. The caller
 * gets any result set earlier, or RESULT_CANCELED if none was set.
 */
package app.checkout.listeners;

import android.view.View;

import com.soltator.checkout.activities.IcePackInfoActivity;

public final class IcePackInfoCloseListener implements View.OnClickListener {
    public final IcePackInfoActivity activity;

    public IcePackInfoCloseListener(IcePackInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.supportFinishAfterTransition();
    }
}
