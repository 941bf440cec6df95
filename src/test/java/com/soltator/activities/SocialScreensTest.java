/*
 * Robolectric tests of the social screens against a stub server. They cover story paging and a
 * private profile, a story's comments and deleting one, the camera and gallery picker for stories,
 * notifications loaded by a worker, and reporting a comment. Before each test a user is signed in
 * and Picasso's provider is set up. `list` and `text` read views by id, and `Rows.row` lays a list
 * out tall enough to get a row.
 */
package com.soltator.activities;

import static com.soltator.activities.Rows.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import com.google.gson.JsonObject;
import com.soltator.camera.CameraPreviewFragment;
import com.soltator.databasemanager.othermodels.UGCReportObjectType;
import com.soltator.fragments.StoryCaptureCameraFragment;
import com.soltator.marketsection.activities.ReportSubmittedActivityWithBottomSheetBehaviour;
import com.soltator.marketsection.activities.UGCReportTypeWithBottomSheetBehaviour;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.LoadUserNotificationsWorker;
import com.soltator.workers.QueuedWork;
import com.squareup.picasso.PicassoProvider;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import soltator.web.app.R;
import stubserver.Db;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class SocialScreensTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void signIn() throws Exception {
        QueuedWork.signIn("anna@users.example", "anna-secret", 1);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Each screen here keeps its list under the same `recycler_view` id.
     */
    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void storiesPageByCursorAndAPrivateProfileAsksToFollow() {
        // Eleven stories by user 3 is one more than the first page of 10, which forces a second
        // load.
        for (int i = 0; i < 11; i++) {
            JsonObject story = new JsonObject();
            story.addProperty("user_id", 3);
            story.add("activity", new JsonObject());
            server.server.db.put("stories", story);
        }
        StoriesActivity stories = Robolectric.buildActivity(StoriesActivity.class, new Intent().putExtra("user_id", 3L)).setup().get();
        Wait.until(() -> stories.adapter.getItemCount() == 10);
        ((com.soltator.views.PaginatedRecyclerView) list(stories)).onLoadMoreListener.onLoadMore();
        // After the 11th story, `canLoadMore` turns false, showing the cursor has run out.
        Wait.until(() -> stories.adapter.getItemCount() == 11 && !stories.loader.canLoadMore());

        // User 2's stories should stay hidden behind a prompt to follow.
        StoriesActivity ben = Robolectric.buildActivity(StoriesActivity.class, new Intent().putExtra("user_id", 2L)).setup().get();
        Wait.until(() -> ben.emptyText.getVisibility() == View.VISIBLE);
        assertEquals("Follow this user to see their stories", text(ben, R.id.empty_text));
    }

    @Test
    public void ownStoryOpensItsCommentsWhichReloadAfterADelete() throws Exception {
        // With no `user_id` extra, the screen lists the stories of the signed-in user.
        StoriesActivity stories = Robolectric.buildActivity(StoriesActivity.class).setup().get();
        Wait.until(() -> stories.adapter.getItemCount() == 1);
        row(list(stories), 0).performClick();
        Intent opened = shadowOf(stories).getNextStartedActivity();
        // The story row opens its comments for activity 11.
        assertEquals(11L, opened.getLongExtra("activity_id", 0));

        CommentFeedActivity feed = Robolectric.buildActivity(CommentFeedActivity.class, opened).setup().get();
        Wait.until(() -> feed.adapter.getItemCount() == 2);
        // A long click on the second comment starts its delete. The delete runs as a queued worker
        // named with comment id 22.
        row(list(feed), 1).performLongClick();
        QueuedWork.run("DeleteActivityCommentWorker22");
        Wait.until(() -> feed.adapter.getItemCount() == 1);
        // After the reload, the comment is gone from the server as well as from the list.
        assertNull(server.server.db.get("comments", 22));
    }

    @Test
    public void cameraTakesAStoryPhotoAndTheGalleryPicksOne() {
        // Camera and storage permissions are granted first, so the camera and gallery views appear
        // instead of the permission prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        StoryCaptureActivity capture = Robolectric.buildActivity(StoryCaptureActivity.class).setup().get();
        StoryCaptureCameraFragment camera = (StoryCaptureCameraFragment) capture.getSupportFragmentManager().findFragmentById(R.id.camera_container);
        capture.findViewById(R.id.facing_button).performClick();
        CameraPreviewFragment preview = camera.cameraPreview;
        assertTrue(preview.frontFacing);
        // After toggling to the front camera, the camera view has opened camera id 1.
        assertEquals(1, preview.cameraView.openedId);
        capture.findViewById(R.id.capture_button).performClick();
        ShadowActivity shadow = shadowOf(capture);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The photo comes back as `RESULT_OK` with a file that is not empty.
        assertTrue(new File(shadow.getResultIntent().getData().getPath()).length() > 0);

        android.content.ContentValues values = new android.content.ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "glass.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserts one image into the media store so the gallery has a row to pick.
        Uri image = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        StoryCaptureActivity gallery = Robolectric.buildActivity(StoryCaptureActivity.class).setup().get();
        row(gallery.findViewById(R.id.media_container).findViewById(R.id.recycler_view), 0).performClick();
        // Picking the first gallery row returns the inserted image's URI.
        assertEquals(image, shadowOf(gallery).getResultIntent().getData());
    }

    @Test
    public void refusedCameraAndStoragePermissionsLeadToTheAppSettings() {
        // No permissions are granted here, so both the camera panel and the gallery panel show
        // their permission prompts.
        StoryCaptureActivity capture = Robolectric.buildActivity(StoryCaptureActivity.class).setup().get();
        for (int container : new int[]{R.id.camera_container, R.id.media_container}) {
            View permission = capture.findViewById(container).findViewById(R.id.permission_container);
            assertEquals(View.VISIBLE, permission.getVisibility());
            permission.findViewById(R.id.permission_button).performClick();
            Intent settings = shadowOf(capture).getNextStartedActivity();
            // Each prompt button opens the system's app-details settings for this package.
            assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
            assertEquals("package:soltator.web.app", settings.getDataString());
        }
        // Without the camera permission, no camera preview was created.
        assertNull(((StoryCaptureCameraFragment) capture.getSupportFragmentManager().findFragmentById(R.id.camera_container)).cameraPreview);
    }

    @Test
    public void notificationsShowWhatTheWorkerLoaded() throws Exception {
        NotificationsActivity notifications = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        // The empty text appears first, before any notification exists on the server.
        Wait.until(() -> notifications.emptyText.getVisibility() == View.VISIBLE);
        JsonObject note = new JsonObject();
        note.addProperty("user_id", 1);
        note.addProperty("type", "follow");
        note.addProperty("from_user_id", 2);
        note.addProperty("from_user_alias", "Ben");
        note.addProperty("created_at", 1700000000);
        server.server.db.put("notifications", note);
        // The worker is queued as unique work with `REPLACE` and then run through `QueuedWork`, so
        // the open screen shows what it loaded.
        ConnectedWorker.enqueueUniqueWork("LoadUserNotificationsWorker", Data.EMPTY, LoadUserNotificationsWorker.class, ExistingWorkPolicy.REPLACE);
        QueuedWork.run("LoadUserNotificationsWorker");
        Wait.until(() -> notifications.adapter.getItemCount() == 1);
        // The follow notification from Ben is rendered as its sentence in the row title.
        assertEquals("Ben started following you", ((TextView) row(list(notifications), 0).findViewById(R.id.row_title)).getText().toString());
    }

    @Test
    public void reportingACommentSendsTheChosenTypeAndShowsTheSubmittedScreen() {
        Intent intent = new Intent().putExtra("UGC_REPORT_OBJECT_TYPE", UGCReportObjectType.COMMENT).putExtra("UGC_REPORT_OBJECT_ID", 21L);
        UGCReportTypeWithBottomSheetBehaviour report = Robolectric.buildActivity(UGCReportTypeWithBottomSheetBehaviour.class, intent).setup().get();
        Wait.until(() -> report.recyclerView.getAdapter() != null);
        // Row 1 is the second report type. The server receives its id as "2".
        row(report.recyclerView, 1).performClick();
        Wait.until(() -> report.isFinishing());
        assertEquals(ReportSubmittedActivityWithBottomSheetBehaviour.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
        // Finds the report sent by user 1 and checks it carries the comment type and the chosen
        // report type.
        JsonObject sent = server.server.db.first("ugc_reports", x -> Db.num(x, "user_id") == 1);
        assertEquals("COMMENT", Db.str(sent, "object_type"));
        assertEquals("2", Db.str(sent, "report_type_id"));
    }
}
