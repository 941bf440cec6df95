package app.quadalio.navigation;

import android.content.Context;
import android.content.Intent;

import b.app.camera.ImportMode;

import com.soltator.activities.CaptureCameraActivity;

/** Opens a user's profile, or the camera to take a picture for a scan. */
public class ProfileNavigator {

    /** The extra that holds the id of the user whose profile the profile screen shows. */
    public static final String ARG_USER_ID = "arg_user_id";

    public static void openProfile(Context context, long userId) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.soltator.profile.UserProfileActivity");
        intent.putExtra(ARG_USER_ID, userId);
        context.startActivity(intent);
    }

    public static void showProfile(Context context, long userId) {
        openProfile(context, userId);
    }

    /** The camera, to take a picture of the mode's kind. */
    public static void openImport(Context context, ImportMode mode) {
        context.startActivity(new Intent(context, CaptureCameraActivity.class).putExtra("scan_mode", mode.name()));
    }
}
