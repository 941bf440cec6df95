/*
 * Turns the find-friends recycler view's scroll listener back on when run, with the same body as
 * ScrollListenerEnabler.
 */
package app.ui.listeners;

import com.soltator.fragments.FindFriendsFragment;

public final class ScrollListenerEnablerCopy implements Runnable {

    public final FindFriendsFragment.UsersCallback outer;

    public ScrollListenerEnablerCopy(FindFriendsFragment.UsersCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        this.outer.fragment.recyclerView.enableOnScrollListener();
    }

}
