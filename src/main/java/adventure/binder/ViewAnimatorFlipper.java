/*
 * Keeps a ViewAnimator cycling through its children by rescheduling itself on the view's own
 * message queue. The loop goes on until the pending callback is removed from the view.
 */
package adventure.binder;

import android.widget.ViewAnimator;

public final class ViewAnimatorFlipper implements Runnable {
    public final HeaderBinder headerBinder;
    public final ViewAnimator viewAnimator;

    public ViewAnimatorFlipper(HeaderBinder headerBinder, ViewAnimator viewAnimator) {
        this.headerBinder = headerBinder;
        this.viewAnimator = viewAnimator;
    }

    // Shows the next child and schedules the following flip two seconds later.
    @Override
    public final void run() {
        HeaderBinder headerBinder = this.headerBinder;
        ViewAnimator viewAnimator = this.viewAnimator;
        viewAnimator.showNext();
        // A new instance is posted on each run, so calling removeCallbacks with an instance posted
        // earlier will not stop the loop.
        viewAnimator.postDelayed(new ViewAnimatorFlipper(headerBinder, viewAnimator), 2000L);
    }
}
