/*
 * Signs in as user 1 before each test and drives the profile screen into two flows against the
 * stub server. In the first, the avatar opens StoriesActivity, and a story captured in
 * StoryCaptureActivity is posted. A cancelled capture posts nothing. The queued StoryStatusWorker
 * then swaps the local activity id for the server's. In the second, the cellar button opens
 * CellarListActivity with only the wine that has a cellar count. A confirmed long press removes
 * it, and DeleteCellarRecordWorker sets the count on the server to 0. The profile helpers come
 * from ProfileFragmentTest.
 */
package com.soltator.fragments;

import static app.account.flow.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.database.DatabaseHelper;

import com.google.gson.JsonObject;
import com.soltator.activities.CellarListActivity;
import com.soltator.activities.StoriesActivity;
import com.soltator.activities.StoryCaptureActivity;
import com.soltator.databasemanager.vivinomodels.ActivityDao;
import com.soltator.databasemanager.vivinomodels.ViewToActivity;
import com.soltator.workers.QueuedWork;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import soltator.web.app.R;
import stubserver.Db;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ProfileStoriesAndCellarTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void signIn() throws Exception {
        // Registered before any profile or story screen loads an image through Picasso.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        QueuedWork.signIn("anna@users.example", "anna-secret", 1);
    }

    @Test
    public void theUserPostsAStoryFromTheirProfilePicture() throws Exception {
        ProfileFragment profile = ProfileFragmentTest.open(1, false);
        waitFor(() -> profile.user != null);
        ProfileFragmentTest.row(profile, app.core.profile.ProfileAdapter.class).findViewById(R.id.avatar).performClick();
        Intent opened = shadowOf(profile.getActivity()).getNextStartedActivity();
        // The avatar click starts the stories screen for the profile's user id.
        assertEquals(1L, opened.getLongExtra("user_id", 0));
        StoriesActivity stories = Robolectric.buildActivity(StoriesActivity.class, opened).setup().get();
        // The stub server already holds one story for user 1.
        waitFor(() -> stories.adapter.getItemCount() == 1);

        // The action button starts the capture activity. Its intent is kept so the result can be
        // returned against it.
        stories.findViewById(R.id.action_button).performClick();
        Intent capture = shadowOf(stories).getNextStartedActivity();
        // backing out of the camera posts nothing
        shadowOf(stories).receiveResult(capture, Activity.RESULT_CANCELED, null);
        // After the cancelled result, user 1 still has exactly one story on the server.
        assertEquals(1, server.server.db.where("stories", s -> Db.num(s, "user_id") == 1).size());

        // The capture activity needs camera and storage permissions, which Robolectric grants only
        // on request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        StoryCaptureActivity camera = Robolectric.buildActivity(StoryCaptureActivity.class, capture).setup().get();
        camera.findViewById(R.id.capture_button).performClick();
        // Hands the camera's result intent back to the stories screen, as Android would on a
        // finished capture.
        shadowOf(stories).receiveResult(capture, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        waitFor(() -> stories.adapter.getItemCount() == 2);
        // The new story is the one for user 1 whose id is not 1. Its nested activity id names the
        // server's activity row.
        JsonObject story = server.server.db.first("stories", s -> Db.num(s, "user_id") == 1 && Db.num(s, "id") != 1);
        long serverActivity = story.getAsJsonObject("activity").get("id").getAsLong();
        assertEquals("story", Db.str(server.server.db.get("activities", serverActivity), "type"));

        // the queued StoryStatusWorker puts the server's activity id in place of the local one
        com.soltator.databasemanager.vivinomodels.Activity local = DatabaseHelper.getActivityDao().queryBuilder()
                .where(ActivityDao.Properties.Object_id.eq(Db.num(story, "id"))).unique();
        // The worker is run by its name, which ends with the local activity's local id.
        QueuedWork.run("StoryStatusWorker" + local.getLocal_id());
        // refresh reloads the entity from the database, so the id the worker wrote is read.
        local.refresh();
        assertEquals(serverActivity, (long) local.getId());
        ViewToActivity feed = DatabaseHelper.getViewToActivityDao().loadAll().get(0);
        // The feed link row also points at the server's activity id.
        assertEquals(serverActivity, (long) feed.activityId);
    }

    @Test
    public void theCellarListsTheBottlesKeptAndRemovesOne() throws Exception {
        // Vintage 11 is kept with a cellar count of 3. Its server row id is needed to run the
        // delete worker below.
        long kept = server.server.db.put("user_vintages", com.google.gson.JsonParser.parseString(
                "{\"user_id\":1,\"vintage_id\":11,\"cellar_count\":3,\"created_at\":1700000000}").getAsJsonObject()).get("id").getAsLong();
        // Vintage 14 has no cellar count, so the cellar does not list it.
        server.server.db.put("user_vintages", com.google.gson.JsonParser.parseString(
                "{\"user_id\":1,\"vintage_id\":14,\"created_at\":1700000000}").getAsJsonObject());
        ProfileFragment profile = ProfileFragmentTest.open(1, false);
        // The cellar reads the local database, so the wines must be downloaded before it opens.
        ProfileFragmentTest.downloaded(profile);
        ProfileFragmentTest.row(profile, app.core.profile.ProfileAdapter.class).findViewById(R.id.cellar_button).performClick();
        CellarListActivity cellar = Robolectric.buildActivity(CellarListActivity.class, shadowOf(profile.getActivity()).getNextStartedActivity()).setup().get();
        assertEquals(1, cellar.fragment.cursorAdapter.getItemCount());
        View row = com.soltator.activities.MyWineListActivityTest.rowView(cellar.fragment.list, 0);
        // "Crianza" is the wine name the stub catalogue gives vintage 11.
        assertEquals("Crianza", ((android.widget.TextView) row.findViewById(R.id.name)).getText().toString());

        // a long press asks first: cancelled, the bottles stay
        row.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the main-thread work the dialog button posted before the count is read.
        ShadowLooper.idleMainLooper();
        // The cancelled dialog left the bottles in place.
        assertEquals(1, cellar.fragment.cursorAdapter.getItemCount());
        row.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The confirmed removal empties the list right away, before the server has the change.
        assertEquals(0, cellar.fragment.cursorAdapter.getItemCount());
        // The removal queued a worker named after the server row id, and running it sets
        // cellar_count on the server to 0.
        QueuedWork.run("DeleteCellarRecordWorker" + kept);
        assertEquals(0, server.server.db.get("user_vintages", kept).get("cellar_count").getAsInt());
    }
}
