/*
 * A screen showing one activity's comments. onCreate reads the activity id, attaches the shared
 * adapter to the list, registers the Refresher on the default EventBus and starts the first load.
 * Loader.reload fetches the comments asynchronously and swaps them into the adapter. Refresher
 * keeps a reference to the activity so that a deletion event for the same activity id can trigger
 * another reload on the UI thread. Registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import app.activity.handlers.CommentFeedRefreshRunnable;
import app.quadalio.api.ApiClient;
import app.ui.adapters.SocialRowsAdapter;
import base.core.events.bus.ActivityCommentDeletedEvent;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.UGCReportObjectType;
import com.soltator.jsonModels.CommentBackend;
import com.soltator.marketsection.activities.UGCReportTypeWithBottomSheetBehaviour;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.DeleteActivityCommentWorker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * The comments of an activity (extra activity_id). A long press deletes one's own comment or
 * reports another's; the list loads again when a comment of the activity is deleted.
 */
public class CommentFeedActivity extends BaseActivity {

    /** Loads the activity's comments into the list. */
    public class Loader {
        public void reload() {
            ApiClient.getInstance().getService().getActivityComments(activityId).enqueue(new Callback<List<CommentBackend>>() {
                @Override
                public void onResponse(Call<List<CommentBackend>> call, Response<List<CommentBackend>> response) {
                    // Rows are replaced only on a successful response. Clearing before adding
                    // keeps a reload from duplicating rows, and an error response leaves the
                    // previous rows in place.
                    if (response.isSuccessful()) {
                        adapter.items.clear();
                        adapter.items.addAll(response.body());
                        adapter.notifyDataSetChanged();
                    }
                    // The message is set even when it stays hidden. A failed reload after a good
                    // one keeps the old rows, so its error text is not shown.
                    emptyText.setText(response.isSuccessful() ? R.string.no_comments : R.string.oops_error);
                    emptyText.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onFailure(Call<List<CommentBackend>> call, Throwable t) {
                    // Network failure shows the message even when rows from an earlier load remain
                    // on screen.
                    emptyText.setText(R.string.no_internet_connection);
                    emptyText.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /** Told on the event bus of deleted comments; reloads on the main thread. */
    public static class Refresher {
        public final CommentFeedActivity this$0;

        public Refresher(CommentFeedActivity activity) {
            this$0 = activity;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCommentDeleted(ActivityCommentDeletedEvent event) {
            if (event.activityId == this$0.activityId) {
                this$0.runOnUiThread(new CommentFeedRefreshRunnable(this));
            }
        }
    }

    public long activityId;
    public final Loader loader = new Loader();
    public final Refresher refresher = new Refresher(this);
    public TextView emptyText;
    public final SocialRowsAdapter<CommentBackend> adapter = new SocialRowsAdapter<>((row, comment) -> {
        row.title.setText(comment.user != null ? comment.user.alias : null);
        row.text.setText(comment.text);
        row.itemView.setOnLongClickListener(v -> {
            // Delete is offered only when the comment's author matches the signed-in user;
            // everything else, including comments with no user, goes to the report screen.
            if (comment.user != null && comment.user.id == CoreApplication.getUserId()) {
                Map<String, Object> values = new HashMap<>();
                values.put("comment id", comment.id);
                values.put("activity id", activityId);
                // The work name is unique per comment and uses KEEP, so repeated long presses
                // while a deletion is still pending add no second job.
                ConnectedWorker.enqueueUniqueWork("DeleteActivityCommentWorker" + comment.id, new Data(values),
                        DeleteActivityCommentWorker.class, ExistingWorkPolicy.KEEP);
            } else {
                startActivity(new Intent(this, UGCReportTypeWithBottomSheetBehaviour.class)
                        .putExtra("UGC_REPORT_OBJECT_TYPE", UGCReportObjectType.COMMENT)
                        .putExtra("UGC_REPORT_OBJECT_ID", comment.id));
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_list);
        // A missing extra gives -1, and that id is what gets requested and matched against
        // deletion events.
        activityId = getIntent().getLongExtra("activity_id", -1L);
        emptyText = findViewById(R.id.empty_text);
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The Refresher is registered before the first load, so a deletion event that arrives
        // while the load is in flight still triggers a reload.
        EventBus.getDefault().register(refresher);
        loader.reload();
    }

    @Override
    public void onDestroy() {
        // Unregistering drops the bus's hold on the Refresher, which in turn holds this activity.
        EventBus.getDefault().unregister(refresher);
        super.onDestroy();
    }
}
