package app.account.flow;

import android.content.SharedPreferences;

import adventure.jobs.AdventureSyncJob;
import app.quadalio.analytics.AnalyticsEvent;
import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.api.ApiClient;
import app.account.auth.AuthApi;
import market.explore.AnalyticsHelper;
import market.explore.SignalTypeManager;
import app.quadalio.sync.UserSyncHelper;
import app.quadalio.user.UserSyncJob;
import app.quadalio.user.events.EmailLoginErrorEvent;
import app.quadalio.user.events.EmailLoginSuccessEvent;
import app.ui.onboarding.FreshInstallFlag;
import app.quadalio.util.SettingsKeys;

import com.google.gson.JsonObject;
import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.settings.SettingsBaseFragment;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import retrofit2.Response;

/**
 * Creates a guest account, logs into it, hides it, stores it locally and starts sync jobs. The
 * outcome is reported only through events on the EventBus.
 */
public final class UnregisteredUserRunnable implements Runnable {

    @Override public void run() {
        try {
            // Create a new unregistered user.
            Response<UserBackend> userBackendApiResponse = ApiClient.get().getApi().createUnregisteredUser(new HashMap<>()).execute();

            if (!userBackendApiResponse.isSuccessful()) {
                // Could not create a new unregistered user.
                EventBus.getDefault().post(new EmailLoginErrorEvent(userBackendApiResponse));
                return;
            }

            // This is the account before the visibility update. Later steps use updatedUser.
            final UserBackend user = userBackendApiResponse.body();

            SharedPreferences sharedPreferences = CoreApplication.settings.getSharedPreferences();
            // A missing key counts as a fresh install, so the early sync is skipped on first run.
            // This reads "fresh_install", while the flag written below is "fresh_installation", a
            // separate key.
            boolean isFreshInstall = sharedPreferences.getBoolean("fresh_install", true);
            // Sync the user right away unless this is a fresh install.
            if (!isFreshInstall) {
                UserSyncHelper.syncUser(user.getId());
            }

            //Login with new email
            Response<OAuth> oAuthApiResponse = AuthApi.loginWithPassword(user.email, "");
            if (oAuthApiResponse.isSuccessful()) {

                // Update user settings.
                JsonObject jsonObject = new JsonObject();
                // Sets visibility to "none" on the server. The local object is set the same way
                // with setVisibility further down.
                jsonObject.addProperty("visibility", "none");
                Response<UserBackend> updatedUserBackendApiResponse = ApiClient.get().getApi().updateUserSettings(user.getId(), jsonObject).execute();
                // On failure it posts an error event and returns. The tokens stored by
                // loginWithPassword remain.
                if (!updatedUserBackendApiResponse.isSuccessful()) {
                    // Nothing more is done when the settings update fails.
                    EventBus.getDefault().post(new EmailLoginErrorEvent(updatedUserBackendApiResponse));
                    return;
                }

                final UserBackend updatedUser = updatedUserBackendApiResponse.body();
                SettingsKeys.storeUser(updatedUser);
                ApiClient.saveUser(updatedUser);

                // Get user roles.
                try {
                    Response<List<String>> userRolesResponse = ApiClient.get().getApi().getUserRoles(CoreApplication.getLocale()).execute();
                    if (userRolesResponse.isSuccessful()) {
                        SettingsBaseFragment.setUserRoles(userRolesResponse.body());
                    }
                } catch (IOException ignored) {
                    // The guest is stored already; the roles are left as they were.
                }

                final long userId = updatedUser.getId();
                updatedUser.setVisibility(UserVisibility.none);

                // Each flag uses its own edit().apply(). apply() updates memory at once and writes
                // to disk in the background.
                CoreApplication.settings.getSharedPreferences().edit().putLong("userId", userId).apply();

                CoreApplication.settings.getSharedPreferences().edit().putBoolean("profile_modified", false).apply();

                //Set a boolean for freshly installations.
                CoreApplication.settings.getSharedPreferences().edit().putBoolean("fresh_installation", true).apply();

                //Set a flag for the new user.
                CoreApplication.settings.getSharedPreferences().edit().putBoolean("new_user_my_wines" + userId, true).apply();
                //Set a flag for new users in order to show the new badge on news tab
                CoreApplication.settings.getSharedPreferences().edit().putBoolean("IS_NEWS_BADGE_TO_BE_SHOWED_FOR_NEW_USER", true).apply();

                // Tracking is reset and jobs start only after the user id has been stored.
                AnalyticsHelper.resetTracking();

                // Starting UserSyncJob.
                MainApplication.jobManager.add(new UserSyncJob());

                //starting AdventureSyncJob
                MainApplication.jobManager.add(new AdventureSyncJob());

                //Updating signal type once a new user was created
                SignalTypeManager.getInstance().loadSignalTypes();

                // Sync user.
                UserSyncHelper.syncUser(updatedUser.getId());

                // Save the login type
                UserSyncHelper.saveLoginType(AnalyticsEvents.LoginType.UNREGISTERED);

                //Notify listeners of successful login operation
                EventBus.getDefault().post(new EmailLoginSuccessEvent(null));

                //Registration is tracked everytime the user was logged in as guest.
                CoreApplication.settings.trackEvent(AnalyticsEvent.REGISTRATION);


                //Set a boolean for freshly installations.
                FreshInstallFlag.isFreshInstall = true;
            } else {
                // Login with the new unregistered user failed.
                EventBus.getDefault().post(new EmailLoginErrorEvent(userBackendApiResponse));
            }
        } catch (IOException e) {
            // A null response marks an I/O failure.
            EventBus.getDefault().post(new EmailLoginErrorEvent(null));
        }
    }
}
