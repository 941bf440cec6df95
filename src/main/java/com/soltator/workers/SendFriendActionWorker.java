/*
 * Sends a follow-related action on another user to the backend. enqueueFriendAction stores the
 * friend id and the serialized FriendAction in the input data. doWork() reads them back, maps the
 * action to one API call and passes successful responses through handleCall to the store. Missing
 * input fails the work, and an IOException retries it.
 */
package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.WorkerParameters;

import app.quadalio.api.ApiClient;
import app.quadalio.helpers.WineryStore;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class SendFriendActionWorker extends ConnectedWorker {

    public SendFriendActionWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    /**
     * A null friend ID is left out of the data, so doWork() reads the -1 default and returns Failure.
     * The work name then ends in "null".
     */
    public static void enqueueFriendAction(Long friendSoltatorId, FriendAction action){
        Map<String, Object> urlParams = new HashMap<>();
        if(friendSoltatorId != null) urlParams.put("friend_soltator_id", friendSoltatorId);
        // The enum is serialized to bytes and converted for Data storage. doWork() reverses this
        // with getByteArray and deserialize under the same "action" key.
        urlParams.put("action", Data.convertPrimitiveByteArray(serialize(action)));

        Data data = new Data(urlParams);
        Data.toByteArrayInternal(data);

        // There is one unique job per friend, with REPLACE, so an UNFOLLOW enqueued while a FOLLOW
        // for the same friend is still pending replaces it.
        enqueueUniqueWork("SendFriendActionWorker" + friendSoltatorId, data, SendFriendActionWorker.class, ExistingWorkPolicy.REPLACE);
    }

    @Override
    public Result doWork() {
        long friend_soltator_id = getInputData().getLong("friend_soltator_id", -1L);
        FriendAction action = deserialize(getInputData().getByteArray("action"));

        // Both checks must pass. A missing id reads as -1 and an action that deserializes to null
        // is rejected, and either case ends in Failure with no call.
        if(friend_soltator_id != -1L && action != null){
            try {
                switch(action){
                    case FOLLOW:
                    // FOLLOW, FOLLOWING and REQUESTED all send followUser. NONE matches no case,
                    // so it makes no call and the work ends in Success.
                    case FOLLOWING:
                    case REQUESTED:
                        handleCall(ApiClient.getInstance().getService().followUser(friend_soltator_id));
                        break;
                    case IGNORE:
                        handleCall(ApiClient.getInstance().getService().ignoreFollowRequest(friend_soltator_id));
                        break;
                    case ALLOW:
                        handleCall(ApiClient.getInstance().getService().acceptFollowRequest(friend_soltator_id));
                        break;
                    case UNREQUEST:
                        handleCall(ApiClient.getInstance().getService().revokeFollowRequest(friend_soltator_id));
                        break;
                    case UNFOLLOW:
                        handleCall(ApiClient.getInstance().getService().unfollowUser(friend_soltator_id));
                        break;
                }
            } catch (IOException e){
                Log.e("SendFriendActionWorker", "IOException", e);
                return new Result.Retry();
            }
        } else {
            return new Result.Failure();
        }

        return new Result.Success();
    }

    public final void handleCall(Call<Void> call) throws IOException {
        Response<Void> response = call.execute();
        // The response is handed on only when response.isSuccessful() holds. Otherwise it is dropped without
        // a retry.
        if(response.isSuccessful()){
            WineryStore.handleFollowResponse(response);
        }
    }

    /**
     * Each constant except NONE has a branch in doWork(), and the constant itself is what travels
     * through the input data.
     */
    public enum FriendAction {
        FOLLOW, FOLLOWING, REQUESTED, UNFOLLOW, ALLOW, IGNORE, UNREQUEST, NONE
    }
}
