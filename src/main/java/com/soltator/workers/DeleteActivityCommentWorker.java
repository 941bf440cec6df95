package com.soltator.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import base.core.events.bus.ActivityCommentDeletedEvent;
import app.quadalio.api.ApiClient;

import com.soltator.MyApplication;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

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
        // The call waits for the server's answer. A network failure shows a toast and the work is
        // retried; the deleted event goes out only when the server accepted the delete.
        try {
            if (ApiClient.getInstance().getApi().deleteActivityComment(activityId, id).execute().isSuccessful()) {
                EventBus.getDefault().post(new ActivityCommentDeletedEvent(id, activityId));
            }
        } catch (IOException e) {
            MyApplication.showToast(R.string.error);
            return new Result.Retry();
        }
        return new Result.Success();
    }
}
