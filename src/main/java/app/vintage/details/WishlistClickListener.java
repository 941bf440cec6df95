/*
 * Toggles the wishlist timestamp of the section's user vintage, first creating and storing one for
 * the current user when the section has none. It then re-binds the top holder so the view shows
 * the new state.
 */
package app.vintage.details;

import android.view.View;

import app.database.DatabaseHelper;
import app.quadalio.ThrottledClickListener;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserVintage;

/** Puts the vintage on the user's wishlist or takes it off (one tap per window); the user's wine is made when there is none. */
public class WishlistClickListener extends ThrottledClickListener {
    public final VintageDetailsSection section;
    public final VintageDetailsSection.TopDetailsViewHolder holder;

    public WishlistClickListener(VintageDetailsSection section, long windowMs, VintageDetailsSection.TopDetailsViewHolder holder) {
        super(windowMs);
        this.section = section;
        this.holder = holder;
    }

    @Override
    public void onThrottledClick(View v) {
        UserVintage userVintage = section.userVintage;
        if (userVintage == null) {
            userVintage = new UserVintage();
            userVintage.setUser_id(CoreApplication.getUserId());
            userVintage.vintage_id = section.vintage.getId();
            userVintage.created_at = System.currentTimeMillis();
            DatabaseHelper.getUserVintageDao().insert(userVintage);
            // The new row is stored on the section so the next tap updates this row instead of
            // inserting another.
            section.userVintage = userVintage;
        }
        // A null wishlisted_at means off: a tap sets it to now, and a second tap clears it.
        userVintage.wishlisted_at = userVintage.wishlisted_at == null ? System.currentTimeMillis() : null;
        DatabaseHelper.getUserVintageDao().update(userVintage);
        // Re-binding at the holder's current position refreshes only this row's view.
        section.onBindViewHolder(holder, holder.getAdapterPosition());
    }
}
