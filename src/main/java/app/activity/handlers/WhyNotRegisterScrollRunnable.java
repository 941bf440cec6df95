/*
 * Smoothly scrolls the why-not-register ScrollView to its bottom, using the measured height of its
 * single child as the target y.
 */
package app.activity.handlers;

import android.widget.ScrollView;

import com.soltator.activities.WhyNotRegisterBaseActivity;

public final class WhyNotRegisterScrollRunnable implements Runnable {

    public final WhyNotRegisterBaseActivity activity;

    public WhyNotRegisterScrollRunnable(WhyNotRegisterBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ScrollView scrollView = activity.scrollView;
        // ScrollView clamps the target to its maximum scroll, and the child must already have been
        // measured for the height to be meaningful.
        scrollView.smoothScrollTo(0, scrollView.getChildAt(0).getMeasuredHeight());
    }
}
