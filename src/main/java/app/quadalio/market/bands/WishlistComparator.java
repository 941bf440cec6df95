/*
 * Sorts wines by wishlist time, looked up by wine id.
 */
package app.quadalio.market.bands;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.Comparator;
import java.util.HashMap;

/** Orders wishlisted wines by when they were wishlisted, the latest first. */
public class WishlistComparator implements Comparator<Vintage> {
    public final HashMap<Long, UserVintage> userVintages;

    public WishlistComparator(HashMap<Long, UserVintage> userVintages) {
        this.userVintages = userVintages;
    }

    @Override
    public int compare(Vintage a, Vintage b) {
        // b is compared before a, so the order is descending.
        return Long.compare(wishlistedAt(b), wishlistedAt(a));
    }

    private long wishlistedAt(Vintage vintage) {
        UserVintage userVintage = userVintages.get(vintage.getId());
        // A wine with no entry, or with no wishlisted time, counts as 0 and sorts after every wine
        // that has a time.
        return userVintage != null && userVintage.wishlisted_at != null ? userVintage.wishlisted_at : 0;
    }
}
