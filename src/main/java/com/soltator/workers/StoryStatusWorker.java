/*
 * Refreshes a locally created story activity from the backend. doWork() loads the Activity named
 * in the input data and fetches the story it points to. It then replaces the activity's id with
 * the backend activity id, repoints the matching FEED view row to the new id and posts a
 * StoryUpdatedEvent. A missing id or activity fails the work. An HTTP error, a mismatched story or
 * an IOException retries it.
 */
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

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import retrofit2.Response;

public class StoryStatusWorker extends ConnectedWorker{

    public StoryStatusWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public ListenableWorker.Result doWork() {
        long activity_id = getInputData().getLong("activity id", -1L);
        if(activity_id == -1) return new Result.Failure();

        Activity activity = DatabaseHelper.getActivityDao().load(activity_id);
        if(activity == null) return new Result.Failure();
        // The activity's object id is used as the story id.
        long story_id = activity.getObject_id();

        try {
            Response<StoryBackend> storyResult = ApiClient.getInstance()
                    .getService()
                    .getStory(story_id)
                    .execute();

            if(!storyResult.isSuccessful()) return new Result.Retry();

            StoryBackend story = storyResult.body();

            // The work keeps retrying until the backend returns this story with its activity
            // attached.
            if(story.id != story_id || story.activity == null) return new Result.Retry();

            // Replace the local activity id with the one the backend assigned to the story's activity
            activity.setId(story.activity.id);
            activity.update();

            QueryBuilder<ViewToActivity> builderForMyFeed = DatabaseHelper.getViewToActivityDao().queryBuilder();
            // activity_id still holds the id read from the input, so the FEED row is found under
            // the old id even though the activity now carries the new one.
            WhereCondition activityCondition = ViewToActivityDao.Properties.ActivityId.eq(activity_id);
            WhereCondition[] viewConditions = {ViewToActivityDao.Properties.View.eq(ViewToActivity.ViewType.FEED.number())};
            builderForMyFeed.where(activityCondition, viewConditions);
            // At most one FEED row is fetched and updated. Other rows for the old id, such as
            // those in other views, keep it.
            builderForMyFeed.limit(1);
            ViewToActivity activityToMyFeed = builderForMyFeed.unique();

            if(activityToMyFeed != null){
                activityToMyFeed.setActivityId(activity.getId());
                activityToMyFeed.update();
            }

            // Post the story update event
            post(new StoryUpdatedEvent(story_id));
        } catch (IOException e){
            return new Result.Retry();
        }

        return new Result.Success();
    }
}
