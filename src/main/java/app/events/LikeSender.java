/*
 * EventBus subscriber singleton that sends each like or unlike as a blocking Retrofit call on an
 * EventBus background thread (ThreadMode.ASYNC), so the poster never waits. A network failure is
 * only logged, and nothing retries.
 */
package app.events;

import android.util.Log;

import app.quadalio.api.ApiClient;

import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/** Sends the user's likes of activities (LikeAddedEvent) and the likes taken back (LikeRemovedEvent) to the server. */
public final class LikeSender {
    public static final LikeSender INSTANCE = new LikeSender();

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onLikeAdded(LikeAddedEvent event) {
        send(ApiClient.getInstance().getApi().likeActivity(event.activityId));
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onLikeRemoved(LikeRemovedEvent event) {
        send(ApiClient.getInstance().getApi().unlikeActivity(event.activityId));
    }

    private static void send(Call<Void> call) {
        try {
            // The response is not inspected, so an error status passes as silently as success;
            // only IOException is caught.
            call.execute();
        } catch (IOException e) {
            Log.w("LikeSender", "like not sent", e);
        }
    }
}
