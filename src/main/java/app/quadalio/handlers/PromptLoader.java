/*
 * Event bus subscriber, which receives events only once it is registered, that fetches prompts
 * from the API. A net promoter request loads the net promoter prompt, and when that answer says
 * the user cannot rate, it chains a load of the rating prompt. Each answer is stored in the shared
 * static field before its loaded event is posted.
 */
package app.quadalio.handlers;

import android.content.Intent;
import android.net.Uri;

import app.quadalio.api.ApiClient;
import app.quadalio.events.NetPromoterRequestEvent;
import app.quadalio.events.RateAppEvent;
import app.quadalio.events.ui.NetPromoterPromptLoadedEvent;
import app.quadalio.events.ui.RatingPromptLoadedEvent;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.NetPromoterPrompt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the server's prompts when asked: the net promoter one, then, when that may not be asked
 * now, the app rating one. A rating the user may give opens the app's page in the store.
 */
public class PromptLoader {
    public static final PromptLoader INSTANCE = new PromptLoader();

    @Subscribe
    public void onEvent(NetPromoterRequestEvent event) {
        load("net_promoter");
    }

    @Subscribe
    public void onEvent(RateAppEvent event) {
        // The activity is started from the application context, so the intent needs the new task
        // flag; the store link uses this app's package name.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + CoreApplication.instance.getPackageName()));
        CoreApplication.instance.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void load(final String type) {
        ApiClient.getInstance().getService().getPrompt(type).enqueue(new Callback<NetPromoterPrompt>() {
            @Override
            public void onResponse(Call<NetPromoterPrompt> call, Response<NetPromoterPrompt> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                // The prompt is stored first, so a subscriber to the loaded events reads the new
                // prompt.
                NetPromoterRequestEvent.prompt = response.body();
                if (type.equals("rating")) {
                    EventBus.getDefault().post(new RatingPromptLoadedEvent());
                } else {
                    EventBus.getDefault().post(new NetPromoterPromptLoadedEvent());
                    if (!response.body().can_rate) {
                        load("rating");
                    }
                }
            }

            // Failures are dropped: no event is posted and nothing is retried.
            @Override
            public void onFailure(Call<NetPromoterPrompt> call, Throwable t) {
            }
        });
    }
}
