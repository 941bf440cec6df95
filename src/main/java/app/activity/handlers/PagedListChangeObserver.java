package app.activity.handlers;

import com.soltator.activities.RecommendedFeaturedUsersActivity;

import i.u.a_2;

/**
 * Passes each new paged list from the activity to the adapter's differ.
 */
public final class PagedListChangeObserver implements i.p.d0 {
    public final RecommendedFeaturedUsersActivity activity;

    @Override
    public final void onChanged(Object obj) {
        RecommendedFeaturedUsersActivity recommendedFeaturedUsersActivity = this.activity;
        i.u.i_2 newList = (i.u.i_2) obj;
        a_2 differ = recommendedFeaturedUsersActivity.adapter.a;
        // The first list fixes the value of g(). A later list with a different value throws.
        if (newList != null) {
            if (differ.e == null && differ.f == null) {
                differ.d = newList.g();
            } else if (newList.g() != differ.d) {
                throw new IllegalArgumentException("AsyncPagedListDiffer cannot handle both contiguous and non-contiguous lists.");
            }
        }
        // Incremented on every call, even when the same list comes again. The value travels with
        // the diff task.
        int generation = ++differ.g;
        i.u.i_2 current = differ.e;
        if (newList != current) {
            i.u.i_2 snapshot = differ.f;
            i.u.i_2 previous = snapshot != null ? snapshot : current;
            // A null list clears the current list or snapshot and reports all old items removed
            // from position 0.
            if (newList == null) {
                int removedCount = differ.a();
                i.u.i_2 currentList = differ.e;
                if (currentList != null) {
                    currentList.o(differ.h);
                    differ.e = null;
                } else if (differ.f != null) {
                    differ.f = null;
                }
                differ.a.c(0, removedCount);
                differ.b(previous, null, null);
            } else if (current == null && snapshot == null) {
                differ.e = newList;
                newList.b(null, differ.h);
                differ.a.b(0, newList.size());
                differ.b(null, newList, null);
            } else {
                // Otherwise the current list becomes the snapshot, copied when j() is false, and
                // the diff is handed to execute.
                if (current != null) {
                    current.o(differ.h);
                    i.u.i_2 currentList = differ.e;
                    differ.f = !currentList.j() ? new i.u.o_2<>(currentList) : currentList;
                    differ.e = null;
                }
                i.u.i_2 oldSnapshot = differ.f;
                if (oldSnapshot == null || differ.e != null) {
                    throw new IllegalStateException("must be in snapshot state to diff");
                }
                i.u.i_2 newSnapshot = newList.j() ? newList : new i.u.o_2<>(newList);
                differ.b.a.execute(new i.u.b_2(differ, oldSnapshot, newSnapshot, generation, newList, null));
            }
        }
    }

    public PagedListChangeObserver(RecommendedFeaturedUsersActivity recommendedFeaturedUsersActivity) {
        this.activity = recommendedFeaturedUsersActivity;
    }
}
