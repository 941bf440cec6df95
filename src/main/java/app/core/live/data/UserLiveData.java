/*
 * Turns a server user into a stored User row, saving its pictures through FilterManager and its
 * statistics under the user's id, then wraps that row as LiveData. The static save can store a
 * user without anything observing it, and for the signed-in user it also writes the profile
 * preferences. The constructor sets the value once; nothing here updates it later.
 */
package app.core.live.data;

import androidx.lifecycle.LiveData;

import app.database.DatabaseHelper;
import app.quadalio.helpers.FilterManager;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.restmanager.vivinomodels.UserBackend;

/**
 * A user the server sent, stored here (with pictures and statistics) and then observed. The
 * signed-in user's profile also goes into the preferences that the profile reads and its settings edit.
 */
public class UserLiveData extends LiveData<User> {
    /**
     * A background at exactly this location is written to the preferences as null, the same as
     * having no background.
     */
    static final String DEFAULT_BACKGROUND = "//images.example/users/backgrounds/default_1.jpg";

    public UserLiveData(UserBackend backend) {
        // setValue, not postValue, so construction must happen on the main thread, and the
        // database writes in save run there too.
        setValue(save(backend));
    }

    public static User save(UserBackend backend) {
        User user = new User();
        user.id = backend.id;
        user.alias = backend.alias;
        user.bio = backend.bio;
        user.website = backend.website;
        user.visibility = backend.visibility;
        user.purchase_order_count = backend.purchase_order_count;
        // image_id keeps the raw location, while the preferences get the normalized one.
        if (backend.image != null) {
            FilterManager.saveImage(backend.image);
            user.image_id = backend.image.location;
        }
        if (backend.background_image != null) {
            FilterManager.saveImage(backend.background_image);
            user.background_image_id = backend.background_image.location;
        }
        if (backend.statistics != null) {
            // The statistics row takes the user's id, overwriting whatever id came with it, so
            // each save replaces that user's one row.
            backend.statistics.id = backend.id;
            DatabaseHelper.getUserStatisticsDao().insertOrReplace(backend.statistics);
        }
        // insertOrReplace replaces any row with this id as a whole, so the stored row holds only
        // the fields set above.
        DatabaseHelper.getUserDao().insertOrReplace(user);
        // Only the signed-in user is copied into preferences; a user with a null id is stored but
        // never matched.
        if (backend.id != null && backend.id == CoreApplication.getUserId()) {
            String background = backend.background_image == null || DEFAULT_BACKGROUND.equals(backend.background_image.location)
                    ? null : FilterManager.normalizeLocation(backend.background_image.location);
            // Editor.putString with null removes the key, so a missing bio, logo or background
            // clears the earlier value; apply writes asynchronously.
            CoreApplication.instance.getPreferences().edit()
                    .putString("pref_key_alias", backend.alias)
                    .putString("pref_key_first_name", backend.first_name)
                    .putString("pref_key_bio", backend.bio)
                    .putString("pref_key_website", backend.website)
                    .putString("pref_key_logo", backend.image == null ? null : FilterManager.normalizeLocation(backend.image.location))
                    .putString("preference_profile_background", background)
                    .apply();
        }
        return user;
    }
}
