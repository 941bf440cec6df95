/*
 * Shows a user's stories in pages of 10, the user coming from the user_id extra or else being the
 * signed-in user. The id of the last story received becomes the cursor for the next request.
 * Loader gates paging: loading is true while a request is out, and hasMore turns false after a
 * page shorter than PAGE_SIZE. Viewing their own stories, the user gets an add button that starts
 * StoryCaptureActivity. The returned photo is posted, stored locally as a feed activity with a
 * StoryStatusWorker queued for it, and the list reloads from the start.
 */
package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import app.activity.handlers.StoriesLoadMoreListener;
import app.checkout.util.CheckoutUtils;
import app.database.DatabaseHelper;
import app.quadalio.api.ApiClient;
import app.quadalio.helpers.FilterManager;
import app.ui.adapters.SocialRowsAdapter;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.ViewToActivity;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.StoryBackend;
import com.soltator.views.PaginatedRecyclerView;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.StoryStatusWorker;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/** A user's stories, newest first, 10 at a time; a story opens its comments. The user adds one to their own. */
public class StoriesActivity extends BaseActivity {
    /**
     * Only a full page means more may follow. For example, 24 stories take pages of 10, 10 and 4,
     * and paging stops after the third; with exactly 20, a third request comes back empty.
     */
    public static final int PAGE_SIZE = 10;

    /** Whether another page may be asked for: none while one loads, none after a short one. */
    public static class Loader {
        public boolean loading;
        public boolean hasMore = true;

        public boolean canLoadMore() {
            return !loading && hasMore;
        }
    }

    public final Loader loader = new Loader();
    /** The id of the oldest story shown: the next page starts before it. */
    public Long cursor;
    public TextView emptyText;
    public final SocialRowsAdapter<StoryBackend> adapter = new SocialRowsAdapter<>((row, story) -> {
        // A story without an image or location loads nothing into the row's image.
        String location = story.image != null ? FilterManager.normalizeLocation(story.image.location) : null;
        if (location != null) {
            Picasso.get().load(location).placeholder(R.drawable.user_placeholder).into(row.image);
        }
        // created_at is in seconds, and times 1000 gives the milliseconds DateUtils expects.
        row.title.setText(DateUtils.getRelativeTimeSpanString(story.created_at * 1000));
        row.text.setText(R.string.view_comments);
        row.itemView.setOnClickListener(v -> startActivity(new Intent(this, CommentFeedActivity.class)
                .putExtra("activity_id", story.activity.id)));
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_list);
        // Defaults to the signed-in user, so a missing extra shows the user's own stories and the
        // add button.
        long userId = getIntent().getLongExtra("user_id", CoreApplication.getUserId());
        emptyText = findViewById(R.id.empty_text);
        PaginatedRecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        list.setOnLoadMoreListener(new StoriesLoadMoreListener(this, userId));
        if (userId == CoreApplication.getUserId()) {
            Button add = findViewById(R.id.action_button);
            add.setText(R.string.add_story);
            add.setVisibility(View.VISIBLE);
            // Request code 1 is the one onActivityResult checks for.
            add.setOnClickListener(v -> startActivityForResult(new Intent(this, StoryCaptureActivity.class), 1));
        }
        // A null cursor asks for the newest page.
        loadStories(userId, null);
    }

    /** Back from StoryCaptureActivity with a photo: posts it as a story, then shows the stories again. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1 that carries a content Uri goes on to posting.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        byte[] photo;
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            // The whole photo is read into memory; runtime errors are caught with I/O ones and
            // shown as the general error.
            photo = in.readAllBytes();
        } catch (IOException | RuntimeException e) {
            showMessage(getString(R.string.oops_error));
            return;
        }
        long userId = CoreApplication.getUserId();
        ApiClient.getInstance().getService().postStory(userId, RequestBody.create(MediaType.parse("image/jpeg"), photo)).enqueue(new Callback<StoryBackend>() {
            @Override
            public void onResponse(Call<StoryBackend> call, Response<StoryBackend> response) {
                // Shows the server's error message when the error body parses and has one, else
                // the general error text.
                if (!response.isSuccessful()) {
                    ErrorResponse error = CheckoutUtils.parseErrorResponse(response);
                    showMessage(error != null && error.getError() != null ? error.getError().getMessage() : getString(R.string.oops_error));
                    return;
                }
                // the story's activity is kept under a local id until StoryStatusWorker puts the server's in its place
                Activity activity = new Activity();
                activity.object_id = response.body().id;
                DatabaseHelper.getActivityDao().insert(activity);
                ViewToActivity feed = new ViewToActivity();
                // The local id is read after insert, which gives the row its key.
                feed.setActivityId(activity.getLocal_id());
                // The FEED view row links the new activity into the feed.
                feed.view = ViewToActivity.ViewType.FEED.number();
                DatabaseHelper.getViewToActivityDao().insert(feed);
                // The work name is unique per local activity id and uses REPLACE, so a second post
                // of the same row replaces the pending check.
                ConnectedWorker.enqueueUniqueWork("StoryStatusWorker" + activity.getLocal_id(), new Data.Builder()
                        .putLong("activity id", activity.getLocal_id()).build(), StoryStatusWorker.class, ExistingWorkPolicy.REPLACE);
                // Clearing before a null-cursor load restarts the list from the newest story, so
                // the new one appears at the top.
                adapter.items.clear();
                adapter.notifyDataSetChanged();
                loadStories(userId, null);
            }

            @Override
            public void onFailure(Call<StoryBackend> call, Throwable t) {
                showMessage(getString(R.string.no_internet_connection));
            }
        });
    }

    /** Loads the page of the user's stories before the cursor (the newest when null). */
    public void loadStories(long userId, Long cursor) {
        // Set before the request goes out, so canLoadMore stays false until a response or a
        // failure clears it.
        loader.loading = true;
        ApiClient.getInstance().getService().getUserStories(userId, cursor, PAGE_SIZE).enqueue(new Callback<List<StoryBackend>>() {
            @Override
            public void onResponse(Call<List<StoryBackend>> call, Response<List<StoryBackend>> response) {
                loader.loading = false;
                if (response.isSuccessful()) {
                    List<StoryBackend> page = response.body();
                    // For example, a page of 7 stories sets hasMore to false.
                    loader.hasMore = page.size() == PAGE_SIZE;
                    if (!page.isEmpty()) {
                        // The list is newest first, so the last item is the oldest, and the next
                        // page starts before it.
                        StoriesActivity.this.cursor = page.get(page.size() - 1).id;
                    }
                    adapter.items.addAll(page);
                    adapter.notifyDataSetChanged();
                    // null hides the text; an empty first page shows no_stories.
                    showMessage(adapter.items.isEmpty() ? getString(R.string.no_stories) : null);
                } else {
                    // On error, hasMore and the cursor stay as they were, so a later scroll can
                    // ask for the same page again.
                    ErrorResponse error = CheckoutUtils.parseErrorResponse(response);
                    showMessage(error != null && error.getError() != null ? error.getError().getMessage() : getString(R.string.oops_error));
                }
            }

            @Override
            public void onFailure(Call<List<StoryBackend>> call, Throwable t) {
                loader.loading = false;
                showMessage(getString(R.string.no_internet_connection));
            }
        });
    }

    /**
     * A null message hides the view, and any other message shows it.
     */
    void showMessage(String message) {
        emptyText.setText(message);
        emptyText.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }
}
