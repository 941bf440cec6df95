/*
 * Runnable that redraws every row of the profile screen's list through its inner adapter.
 */
package app.ui.listeners;

import com.soltator.fragments.ProfileFragment;

public final class ProfileAdapterRefresh implements Runnable {
    public final ProfileFragment fragment;

    public ProfileAdapterRefresh(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        this.fragment.profileAdapter.adapter.notifyDataSetChanged();
    }
}
