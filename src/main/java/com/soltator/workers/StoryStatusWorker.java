package com.soltator.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.quadalio.api.ApiClient;
import app.quadalio.bus.events.StoryUpdatedEvent;
import app.database.DatabaseHelper;

import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.ViewToActivity;
import com.soltator.databasemanager.vivinomodels.ViewToActivityDao;
import com.soltator.jsonModels.StoryBackend;

import java.io.IOException;

import t.c.c.k.i_2;
import t.c.c.k.k_2;

import u.a0;

public class StoryStatusWorker extends ConnectedWorker{

    public StoryStatusWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public ListenableWorker.Result g() {
        long activity_id = b_4.b.g("activity id", -1L);
        if(activity_id == -1) return new Result.Failure();

        Activity activity = DatabaseHelper.getActivityDao().load(activity_id);
        long story_id = activity.getObject_id();

        try {
            a0<StoryBackend> storyResult = ApiClient.getInstance()
                    .getService()
                    .getStory(story_id)
                    .a();

            // Unlike most workers here, a rejected response is retried rather than treated as
            // done.
            if(!storyResult.a()) return new Result.Retry();

            StoryBackend story = storyResult.b;

            // A mismatched story ID or a missing activity leaves no ID to copy, so the work
            // retries.
            if(story.id != story_id || story.activity == null) return new Result.Retry();

            // Replace the local activity id with the one the backend assigned to the story's activity
            activity.setId(story.activity.id);
            activity.update();

            i_2 builderForMyFeed = DatabaseHelper.getViewToActivityDao().queryBuilder();
            // The lookup uses activity_id read from input before setId. The FEED row still points
            // at that old ID.
            k_2 activityCondition = ViewToActivityDao.Properties.ActivityId.a(activity_id);
            k_2[] viewConditions = {ViewToActivityDao.Properties.View.a(ViewToActivity.ViewType.FEED.number())};
            builderForMyFeed.a.a(activityCondition, viewConditions);
            builderForMyFeed.j(1);
            ViewToActivity activityToMyFeed = (ViewToActivity) builderForMyFeed.p();

            if(activityToMyFeed != null){
                activityToMyFeed.setActivityId(activity.getId());
                activityToMyFeed.update();
            }

            // Post the story update event
            postEvent(new StoryUpdatedEvent(story_id));
        } catch (IOException e){
            return new Result.Retry();
        }

        return new Result.Success();
    }
}
