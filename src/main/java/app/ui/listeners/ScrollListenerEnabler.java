/*
 * Turns the find-friends recycler view's scroll listener back on. FriendsListUpdateRunnable posts
 * it to that view after a non-empty page arrives.
 */
package app.ui.listeners;

import com.soltator.fragments.FindFriendsFragment;

public final class ScrollListenerEnabler implements Runnable {

    public final FindFriendsFragment.UsersCallback outer;

    public ScrollListenerEnabler(FindFriendsFragment.UsersCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        this.outer.fragment.recyclerView.enableOnScrollListener();
    }

}
