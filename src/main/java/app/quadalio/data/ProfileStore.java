package app.quadalio.data;

import app.quadalio.UserVintageQueries;

import com.soltator.CoreApplication;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

/** The steps of the user's profile still to do, as the friends feed's onboarding card lists them. */
public class ProfileStore {
    public final List<String> items = new ArrayList<>();

    public synchronized void refresh() {
        items.clear();
        if (!CoreApplication.instance.getPreferences().getBoolean("profile_modified", false)) {
            items.add(CoreApplication.instance.getString(R.string.feed_onboarding_register));
        }
        if (UserVintageQueries.countUserReviews() == 0) {
            items.add(CoreApplication.instance.getString(R.string.feed_onboarding_rate_wine));
        }
    }
}
