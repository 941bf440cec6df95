/*
 * When the toggle reports 1, asks the API for the takeover of the user's country. If the answer is
 * usable and the activity is still open, it starts the takeover screen, unless a preference flag
 * keyed by the banner's link shows it was already shown.
 */
package app.quadalio.handlers;

import app.quadalio.api.ApiClient;
import app.quadalio.util.FeatureToggles;

import com.soltator.CoreApplication;
import com.soltator.activities.MainActivity;
import com.soltator.models.TakeoverBanner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** With the takeover toggle on, the market's current takeover is shown once. */
public class TakeoverToggleListener implements FeatureToggles.Listener {
    public final MainActivity activity;

    public TakeoverToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(long value) {
        // Any value other than 1 returns before any request is made.
        if (value != 1L) {
            return;
        }
        ApiClient.getInstance().getService().getTakeover(ApiClient.getCountryCode()).enqueue(new Callback<TakeoverBanner>() {
            @Override
            public void onResponse(Call<TakeoverBanner> call, Response<TakeoverBanner> response) {
                TakeoverBanner takeover = response.body();
                // Any of these cases ends quietly and leaves the flag unset, so a later toggle can
                // still show this banner.
                if (!response.isSuccessful() || takeover == null || takeover.banner == null || activity.isFinishing()) {
                    return;
                }
                // The flag is keyed by link, so a takeover with a different link counts as unseen
                // and is shown once more.
                String key = "takeover_shown_" + takeover.banner.link;
                if (!CoreApplication.instance.getPreferences().getBoolean(key, false)) {
                    // The flag is set before the screen starts; apply() updates the in-memory
                    // preferences at once, so a later response for the same link sees true.
                    CoreApplication.instance.getPreferences().edit().putBoolean(key, true).apply();
                    MainActivity.startTakeoverActivity(activity, takeover, takeover.banner);
                }
            }

            // Network failures are ignored and not retried, so the takeover is not shown for this
            // toggle.
            @Override
            public void onFailure(Call<TakeoverBanner> call, Throwable t) {
            }
        });
    }
}
