/*
 * Completes a magic-link sign-in. doInBackground runs on a worker thread: it installs the
 * activity's user in the API client and the settings, syncs the user, fetches the user's roles and
 * records an email login. On any exception it shows an error dialog through runOnUiThread and
 * returns false. onPostExecute acts only on true: it sets the install flags, then either offers a
 * password change or finishes the login and closes the screen.
 */
package app.activity.handlers;

import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.api.ApiClient;
import app.activity.events.LoginEvent;
import app.quadalio.util.SettingsKeys;
import app.quadalio.sync.UserSyncHelper;
import app.support.CommonHelpers;
import retrofit2.Call;
import retrofit2.Response;

import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.activities.MagicLinkActivity;
import com.soltator.settings.SettingsBaseFragment;

import java.util.List;

import soltator.web.app.R;

public class MagicLinkTask extends AsyncTask<Void, Void, Boolean> {

    public final MagicLinkActivity activity;
    /**
     * When true, doInBackground first updates the activity's loading view through
     * MagicLinkActivity.updateProgress.
     */
    public final boolean showProgress;

    public static final int NO_FLAGS = 0;

    public MagicLinkTask(MagicLinkActivity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean hasError = false;

        if (showProgress) {
            MagicLinkActivity.updateProgress(activity, activity.loadingView);
        }

        try {
            // All the steps share one try block, so a failure at any step skips the remaining
            // steps and takes the error path.
            ApiClient.setUser(activity.user);
            SettingsKeys.storeUser(activity.user);

            UserSyncHelper.syncUser(CoreApplication.getUserId());

            // Fetch and store the user's roles
            Call call2 = ApiClient.getInstance().getApi().getUserRoles(CoreApplication.getUserId());
            Response response2 = call2.execute();
            // An unsuccessful roles response is not treated as an error; setUserRoles is simply
            // not called.
            if (response2.isSuccessful()) {
                SettingsBaseFragment.setUserRoles((List) response2.body());
            }

            CoreApplication.instance.getPreferences().edit().putBoolean("profile_modified", true).apply();

            AnalyticsEvents.LoginType loginType = AnalyticsEvents.LoginType.EMAIL;
            AnalyticsEvents.trackLogin(loginType);
            UserSyncHelper.setLoginType(loginType);
            hasError = false;

        } catch (Exception e) {
            hasError = true;

            // This code runs off the main thread, so the dialog is built and shown on the UI
            // thread. The dialog's dismiss listener is a MagicLinkErrorListener built from this
            // task.
            activity.runOnUiThread(() -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
                builder.setTitle(R.string.oops_error);
                builder.setMessage(R.string.something_went_wrong_please_try_again_later);
                builder.setPositiveButton(android.R.string.ok, OkDialogClick.INSTANCE);
                builder.setOnDismissListener(new MagicLinkErrorListener(this));
                builder.show();
            });
        }

        return (!hasError);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // A false result does nothing here, because the error dialog was already shown from
        // doInBackground.
        if (result.booleanValue()) {
            MagicLinkActivity activity = this.activity;
            String str = "profile_modified";
            boolean value = true;
            CommonHelpers.putBooleanInApp(CoreApplication.instance, str, value);
            // Marks the app as no longer freshly installed, under the key name exactly as it is
            // spelled.
            CommonHelpers.putBooleanInApp(CoreApplication.instance, "fresh_intallation", false);
            boolean flag = activity.offerPasswordChange;
            // When offerPasswordChange is set, a LoginEvent is posted and a dialog offers
            // ChangePasswordClick or SkipPasswordClick, and the screen is not finished here.
            if (flag) {
                LoginEvent cuEvent = new LoginEvent();
                MainApplication.eventBus.post(cuEvent);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
                String str2 = activity.getString(R.string.magic_link_change_password_title, activity.user.first_name);
                builder.setTitle(str2);
                builder.setMessage(R.string.magic_link_change_password_message);
                builder.setPositiveButton(R.string.yes, new ChangePasswordClick(activity));
                builder.setNegativeButton(R.string.magic_link_change_password_negative, new SkipPasswordClick(activity));
                builder.show();
            } else {
                // Otherwise the login is completed through SettingsKeys.onLoggedIn and the screen
                // closes with its exit transition.
                SettingsKeys.onLoggedIn(activity);
                activity.supportFinishAfterTransition();
            }
        }
    }
}
