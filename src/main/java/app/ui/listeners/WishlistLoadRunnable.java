/*
 * Queries the signed-in user's wishlisted wines on whichever thread runs it, then posts the list
 * to the profile's recycler view so the band is filled on that view's thread.
 */
package app.ui.listeners;

import app.database.DatabaseHelper;
import app.ui.market.sections.WishlistSection;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.fragments.ProfileFragment;

import java.util.List;

/** Loads the user's wishlisted wines (off the main thread) into the profile's wishlist band. */
public final class WishlistLoadRunnable implements Runnable {
    public final ProfileFragment fragment;
    public final WishlistSection section;

    public WishlistLoadRunnable(ProfileFragment fragment, WishlistSection section) {
        this.fragment = fragment;
        this.section = section;
    }

    @Override
    public void run() {
        // Only rows of the current user that have both a wishlist time and a vintage id, newest
        // wishlisted first.
        List<UserVintage> wines = DatabaseHelper.getUserVintageDao().queryBuilder().where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()),
                UserVintageDao.Properties.Wishlisted_at.isNotNull(), UserVintageDao.Properties.Vintage_id.isNotNull())
                .orderDesc(UserVintageDao.Properties.Wishlisted_at).list();
        // The list is captured by the posted lambda and handed over whole.
        fragment.recyclerView.post(() -> section.setItems(wines));
    }
}
