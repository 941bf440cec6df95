/*
 * Applies one page of user search results to the find-friends screen. It hides the loading
 * indicators and wraps each BasicUser in a FriendUserItem for the adapter. It then either advances
 * the paging offset or marks the list as fully loaded. After a non-empty page, it posts a
 * ScrollListenerEnabler to the recycler view, so the scroll listener is turned back on in a later
 * message on the view's thread.
 */
package app.ui.listeners;

import com.soltator.fragments.FindFriendsFragment;
import com.soltator.jsonModels.BasicUser;

import app.ui.adapters.FriendUserItem;
import app.ui.adapters.FriendsAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FriendsListUpdateRunnable implements Runnable {

    public final FindFriendsFragment.UsersCallback outer;
    public final List users;

    public FriendsListUpdateRunnable(FindFriendsFragment.UsersCallback outer, List users) {
        this.outer = outer;
        this.users = users;
    }

    @Override
    public final void run() {
        FindFriendsFragment.UsersCallback outerRef = this.outer;
        outerRef.fragment.loadingView.hide();
        FindFriendsFragment.stopLoading(outerRef.fragment);
        FindFriendsFragment fragment = outerRef.fragment;
        // firstPage is read before the offset is advanced below, so an offset of 0 marks this
        // batch as the first page for addItems.
        boolean firstPage = outerRef.fragment.offset == 0;
        FriendsAdapter adapter = fragment.adapter;
        if (adapter != null) {
            ArrayList list = new ArrayList();
            if (users != null && !users.isEmpty()) {
                BasicUser basicUser;
                // The item is added in the loop's update clause, after the body has cast the
                // element to BasicUser. A null or empty users list gives an empty list, which is
                // still passed to addItems.
                for (Iterator iterator = users.iterator(); iterator.hasNext(); list.add(new FriendUserItem(adapter, basicUser))) {
                    basicUser = (BasicUser) iterator.next();
                }

            }
            adapter.addItems(list, firstPage);
        }
        // Example: a non-empty page at offset 20 moves the offset to 40. A null or empty page
        // leaves the offset unchanged and sets allLoaded instead.
        if (users != null && !users.isEmpty()) {
            // Move the offset to the next page of 20 users
            outerRef.fragment.offset = outerRef.fragment.offset + 20;
            outerRef.fragment.recyclerView.post(new ScrollListenerEnabler(outerRef));
        } else {
            outerRef.fragment.allLoaded = true;
            // Only an empty first page shows the empty view; an empty later page just ends paging.
            if (outerRef.fragment.offset == 0) {
                outerRef.fragment.adapter.setEmptyViewVisible(true);
            }
        }
    }
}
