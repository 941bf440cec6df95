package app.ui.listeners;

import app.quadalio.UserVintageQueries;
import app.ui.market.sections.RestockSection;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.fragments.ProfileFragment;

import java.util.List;

/** Loads the wines the user rated 4 or more (off the main thread) into the profile's restock band. */
public final class RestockLoadRunnable implements Runnable {
    public final ProfileFragment fragment;
    public final RestockSection section;

    public RestockLoadRunnable(ProfileFragment fragment, RestockSection section) {
        this.fragment = fragment;
        this.section = section;
    }

    @Override
    public void run() {
        List<UserVintage> wines = UserVintageQueries.getHighlyRatedUserQuadalio();
        fragment.recyclerView.post(() -> section.setItems(wines));
    }
}
