package com.soltator.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import base.core.events.bus.ActivityCommentDeletedEvent;
import app.quadalio.api.ApiClient;

import com.soltator.MyApplication;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltator.web.app.R;

public class DeleteActivityCommentWorker extends ConnectedWorker {

    public DeleteActivityCommentWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        // -1 marks an absent key. Both ids are required; otherwise the work fails and is not
        // retried.
        long id = getInputData().getLong("comment id", -1L);
        long activityId = getInputData().getLong("activity id", -1L);
        if (id == -1 || activityId == -1) {
            return new Result.Failure();
        }
        // The call is asynchronous, so doWork returns Success before the server answers. A network
        // failure only shows a toast and is never retried.
        ApiClient.getInstance().getApi().deleteActivityComment(activityId, id).enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                MyApplication.showToast(R.string.error);
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Retrofit calls this for every HTTP response, error statuses included.
                EventBus.getDefault().post(new ActivityCommentDeletedEvent(id, activityId));
            }
        });
        return new Result.Success();
    }
}
