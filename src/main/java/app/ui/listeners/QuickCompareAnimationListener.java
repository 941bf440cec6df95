/*
 * Animator listener for a quick compare image as it flies into the list. At the start it shows the
 * view and builds a rounded thumbnail on a background thread. At the end it waits for that
 * thumbnail, caches it, adds the item as a row and then appends a trailing item again. The
 * fragment object is the lock and wait monitor that both threads share, and thumbnailPending links
 * the two steps.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.soltator.android.camera.R;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.fragments.QuickCompareFragment;
import com.soltator.views.PicassoHelper;

public class QuickCompareAnimationListener extends AnimatorListenerAdapter {

    public final QuickCompareFragment fragment;
    public final ImageView view;
    public Bitmap thumbnail;
    /**
     * True from the animation's start until the thumbnail thread finishes, including when that
     * thread fails. Read and cleared while holding the fragment's monitor.
     */
    private boolean thumbnailPending;

    public QuickCompareAnimationListener(QuickCompareFragment fragment, ImageView viewToAnimate) {
        super();
        this.fragment = fragment;
        this.view = viewToAnimate;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        if (!fragment.isAdded())
            return;
        // Finished animation
        view.clearAnimation();
        // Waits until the thumbnail thread has finished
        synchronized (fragment) {
            // wait releases the fragment's monitor, so the thumbnail thread can enter its
            // synchronized block and notifyAll wakes this thread.
            while (thumbnailPending) {
                try {
                    fragment.wait();
                } catch (InterruptedException e) {
                    // Keeps the thread's interrupt flag set and stops waiting. The row below is
                    // then added only if a thumbnail is already set.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        // Takes off the current last row before the new item goes in. The delayed step below
        // appends a row with id 0 at the end again.
        if (fragment.adapter.getItemCount() > 0) {
            fragment.adapter.removeItem(fragment.adapter.getItemCount() - 1);
        }
        final QuickCompare imageProcessesItem = (QuickCompare) view.getTag();
        // If the view has no QuickCompare tag or no thumbnail was made, nothing is cached or
        // added. The view also keeps its visibility and transform.
        if (imageProcessesItem != null && thumbnail != null) {
            long id = imageProcessesItem.getId();
            // The cache key joins a prefix and the item id. For example, id 42 gives
            // "quickcompare42".
            PicassoHelper.lruCache.set("quickcompare" + id, thumbnail);
            fragment.adapter.addItem(imageProcessesItem);
            // Hides the flown view and resets its scale and translation, so the next animation
            // starts from the untouched layout.
            view.setVisibility(View.GONE);
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
            view.setTranslationX(0.0f);
            view.setTranslationY(0.0f);
            fragment.recyclerView.smoothScrollToPosition(fragment.adapter.getItemCount() - 1);
            // The 200 ms delay lets the scroll to the new row begin before the trailing row is
            // appended.
            fragment.recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment.adapter.addItem(new QuickCompare(Long.valueOf(0)));
                }
            }, 200);

        }

    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (!fragment.isAdded())
            return;

        view.setVisibility(View.VISIBLE);
        // Set on the animating thread before the worker starts, so an end callback that arrives
        // while the worker runs will wait.
        thumbnailPending = true;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (fragment) {
                    try {
                        // Needs the view to hold a BitmapDrawable. The scaled size comes from the
                        // thumbnail width and height dimensions, with filtering turned off.
                        Bitmap finalBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) view.getDrawable()).getBitmap(), (int) fragment.getResources().getDimension(R.dimen.quick_compare_thumb_width), (int) fragment.getResources().getDimension(R.dimen.quick_compare_thumb_height), false);
                        thumbnail = QuickCompareFragment.roundCorners(finalBitmap, (int) fragment.getResources().getDimension(R.dimen.quick_compare_thumb_corner));
                        finalBitmap.recycle();
                    } finally {
                        // Also on failure, so onAnimationEnd never waits forever.
                        thumbnailPending = false;
                        fragment.notifyAll();
                    }
                }
            }
        };
        new Thread(runnable).start();
    }
}
