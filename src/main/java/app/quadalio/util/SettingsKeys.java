package app.quadalio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.soltator.CoreApplication;
import com.soltator.activities.SplashActivity;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.restmanager.vivinomodels.UserBackend;

import app.database.DatabaseHelper;

/** The session's steps: keeping the signed-in user, and leaving the sign-in screens for the main screen. */
public class SettingsKeys {

    private static final String MAIN_ACTIVITY = "com.soltator.activities.MainActivity";

    /** Keeps the user in the local database, where getCurrentUser() finds the signed-in one, and the user's market. */
    public static void storeUser(UserBackend userBackend) {
        User user = DatabaseHelper.getUserDao().load(userBackend.getId());
        if (user == null) {
            user = new User();
            user.id = userBackend.getId();
        }
        user.alias = userBackend.getAlias();
        DatabaseHelper.getUserDao().insertOrReplace(user);
        if (userBackend.country != null) {
            CoreApplication.instance.getPreferences().edit().putString("pref_key_country", userBackend.country)
                    .putString("pref_key_state", userBackend.state).apply();
        }
    }

    public static void saveUser(UserBackend userBackend) {
        storeUser(userBackend);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Opens the main screen with the link the user came with, in a new task in place of this one. */
    public static void openMain(Activity activity, Uri data, boolean animate) {
        Intent intent = new Intent();
        intent.setClassName(activity, MAIN_ACTIVITY);
        intent.setData(data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (!animate) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    /** Opens the main screen; clearTask starts it afresh in place of the sign-in screens. */
    public static void openMain(Activity activity, boolean clearTask, boolean animate, boolean finish) {
        Intent intent = new Intent();
        intent.setClassName(activity, MAIN_ACTIVITY);
        intent.addFlags(clearTask ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                : Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!animate) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    /** After a sign-in: the main screen takes over from the sign-in screens. */
    public static void onLoggedIn(Activity activity) {
        openMain(activity, true, true, false);
    }

    public static void onSocialLogin(Activity activity) {
        openMain(activity, true, true, true);
    }

    /** Back to the start, to sign in there with the social network (its LoginType as "login_type"); finish closes this screen. */
    public static void openSplash(Activity activity, SplashActivity.LoginType loginType, boolean finish) {
        Intent intent = new Intent(activity, SplashActivity.class).putExtra("login_type", loginType.name());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    public static void navigateToSplash(Activity activity, SplashActivity.LoginType loginType, boolean finish) {
        openSplash(activity, loginType, finish);
    }
}
