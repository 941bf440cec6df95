/*
 * Leaves order confirmation for the main screen. It starts the main activity by class name with a
 * show_tab extra of 4, then finishes this screen with its exit transition.
 */
package app.checkout.listeners;

import android.content.Intent;
import android.view.View;

import com.soltator.checkout.activities.OrderConfirmationActivity;

public final class OrderConfirmationHomeListener implements View.OnClickListener {
    public final OrderConfirmationActivity activity;

    public OrderConfirmationHomeListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final OrderConfirmationActivity activity1 = activity;

        Intent intent1 = new Intent();
        // Because the activity is named by a string, this code needs no compile-time reference to
        // that class.
        intent1.setClassName(activity1, "com.soltator.activities.MainActivity");
        intent1.putExtra("show_tab", 4);
        activity1.startActivity(intent1);
        activity1.supportFinishAfterTransition();
    }
}
