/*
 * Swipe helper for the quick compare list. It removes a swiped row and tells the fragment's
 * callback how many items are left. The last row can never be swiped, and the listed count leaves
 * that last row out.
 */
package app.ui.listeners;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.fragments.QuickCompareFragment;

public class QuickCompareSwipeCallback extends ItemTouchHelper.SimpleCallback {
    public final QuickCompareFragment fragment;

    public QuickCompareSwipeCallback(QuickCompareFragment fragment, final int dragDirs, final int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.fragment = fragment;
    }

    @Override
    public int getSwipeDirs(RecyclerView recycler, RecyclerView.ViewHolder viewHolder) {
        // The last item cannot be swiped away
        if (viewHolder.getLayoutPosition() == fragment.adapter.getItemCount() - 1) {
            // Returning no directions makes the last row immovable whatever directions the
            // callback was built with.
            return 0;
        }
        return super.getSwipeDirs(recycler, viewHolder);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
        // Drag to reorder is refused, so only swipes change the list.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, final int swipeDir) {
        final int pos = viewHolder.getLayoutPosition();
        fragment.adapter.removeItem(pos);
        // The full redraw after 400 ms rebinds the rows left after the removal.
        fragment.recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.adapter.notifyDataSetChanged();
            }
        }, 400);

        int itemCount = fragment.adapter.getItemCount();
        // The last row is not counted as an item. For example, 3 rows before the swipe leave 2, so
        // the callback gets 1.
        if (itemCount > 1)
            fragment.callback.onCountChanged(itemCount - 1);
        else {
            // When only the last row is left, it is removed too, and the count goes to 0. For
            // example, 2 rows before the swipe leave 1, then 0, which reaches onEmpty below.
            fragment.adapter.removeItem(0);
            fragment.callback.onCountChanged(0);
        }
        if (fragment.adapter.getItemCount() == 0) {
            fragment.hasItems = false;
            fragment.callback.onEmpty();
        }
    }
}
