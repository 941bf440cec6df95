/*
 * Robolectric tests of following, unfollowing and follow requests, started from a screen row or a
 * callback and then checked in both the local relationship table and the server rule's follows
 * table. A click only queues the action. For that reason followOf first runs the queued send work
 * for the target user and then reads the server row for follower 1. Two list screens are covered:
 * the featured users list and the friend search list. The tests also cover the friend follow
 * callback, and the notification through which the asked user accepts a request. Expected list
 * sizes, row positions and ids depend on the data the server rule starts with.
 */
package app.ui.friendactions;

import static com.soltator.activities.Rows.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;

import com.google.gson.JsonObject;
import com.soltator.activities.FindFriendsActivity;
import com.soltator.activities.RecommendedFeaturedUsersActivity;
import com.soltator.activities.Wait;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.activities.NotificationsActivity;
import com.soltator.fragments.FindFriendsFragment;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.LoadUserNotificationsWorker;
import com.soltator.workers.QueuedWork;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import soltator.web.app.R;
import stubserver.Db;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class FollowActionsTest {
    /**
     * The server rule whose db, reached as server.server.db, holds the follows rows that followOf
     * and the last test read.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void signIn() throws Exception {
        // Signs in as user id 1, the follower_id that every follows lookup in this class filters
        // on.
        QueuedWork.signIn("anna@users.example", "anna-secret", 1);
    }

    /** The server's follow of the user by Anna, after the queued action has run. */
    private String followOf(long userId) throws Exception {
        // Runs the work queued under a name built from the target id, for example
        // SendFriendActionWorker3 for user 3, so the click's action has reached the server before
        // the row is read.
        QueuedWork.run("SendFriendActionWorker" + userId);
        JsonObject link = server.server.db.first("follows", f -> Db.num(f, "follower_id") == 1 && Db.num(f, "followee_id") == userId);
        // Null means no follows row exists, which is how an unfollow or a revoked request is
        // asserted.
        return link == null ? null : Db.str(link, "status");
    }

    private static ToggleButton button(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void followAndUnfollowFromTheFeaturedUsers() throws Exception {
        RecommendedFeaturedUsersActivity activity = Robolectric.buildActivity(RecommendedFeaturedUsersActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter fills asynchronously, so the test waits for all four featured users before
        // it reads rows.
        Wait.until(() -> activity.adapter.getItemCount() == 4);
        View carla = row(list, 0);
        assertEquals("Carla", activity.adapter.getCurrentList().get(0).alias);

        // The local relationship for user 3 flips at once on the click, while the server row only
        // appears once followOf runs the queued work.
        button(carla, R.id.follow_button).performClick();
        assertTrue(DatabaseHelper.getUserRelationshipDao().load(3L).getIs_followed_by_me());
        assertEquals("following", followOf(3));
        // The row's follower text is updated in place to show 1 follower.
        assertEquals("1 follower", ((android.widget.TextView) carla.findViewById(R.id.user_followers)).getText().toString());

        // A second click on the same toggle unfollows, so the local flag goes back to false and
        // the server row is gone.
        button(carla, R.id.follow_button).performClick();
        assertEquals(false, DatabaseHelper.getUserRelationshipDao().load(3L).getIs_followed_by_me());
        assertNull(followOf(3));

        // Ben's profile is private: he gets a request instead
        View ben = row(list, 1);
        // For the user at row 1 (id 2) the follow button is hidden and only a request is offered,
        // which the server stores as requested rather than following.
        assertEquals(View.GONE, button(ben, R.id.follow_button).getVisibility());
        button(ben, R.id.request_button).performClick();
        assertEquals("requested", followOf(2));
    }

    @Test
    public void friendListRowsFollowUnfollowAndRequest() throws Exception {
        FindFriendsActivity activity = Robolectric.buildActivity(FindFriendsActivity.class).setup().get();
        FindFriendsFragment fragment = (FindFriendsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        fragment.search();
        // search starts the lookup, and the test waits until the adapter holds four results.
        Wait.until(() -> fragment.adapter.items.size() == 4);

        View dan = row(fragment.recyclerView, 2);
        button(dan, R.id.follow_button).performClick();
        assertEquals("following", followOf(4));
        // The follow raises the followers count in the row item's statistics to 1.
        assertEquals(1, (int) fragment.adapter.items.get(2).getStatistics().getFollowers_count());
        // The row view is fetched again before the second click, which unfollows.
        button(row(fragment.recyclerView, 2), R.id.follow_button).performClick();
        assertNull(followOf(4));

        // In this list row 0 is user 2, who only offers a request button.
        View ben = row(fragment.recyclerView, 0);
        assertEquals(View.VISIBLE, button(ben, R.id.request_button).getVisibility());
        button(ben, R.id.request_button).performClick();
        assertEquals("requested", followOf(2));
    }

    @Test
    public void facebookFriendFollowCountsAndQueues() throws Exception {
        UsersFbFriends friend = new UsersFbFriends();
        friend.setId(3L);
        friend.setIs_following(false);
        ToggleButton follow = new ToggleButton(RuntimeEnvironment.getApplication());
        ToggleButton request = new ToggleButton(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda count completions, since a lambda cannot assign a
        // local variable.
        int[] completed = {0};
        // The callback is built with bare ToggleButtons and no screen, and onSuccess is called
        // directly. It marks the friend followed, checks the toggle, raises the followers count to
        // 1 and runs the completion once, and the follow is still queued for followOf to send.
        new FbFriendFollowCallback(follow, 3L, friend, request, () -> completed[0]++).onSuccess();
        assertTrue(friend.getIs_following() && follow.isChecked());
        assertEquals(1, (int) friend.getNo_of_followers());
        assertEquals(1, completed[0]);
        assertEquals("following", followOf(3));
    }

    @Test
    public void aCancelledRequestIsRevokedAndTheAskedUserAcceptsOneFromTheNotification() throws Exception {
        FindFriendsActivity activity = Robolectric.buildActivity(FindFriendsActivity.class).setup().get();
        FindFriendsFragment fragment = (FindFriendsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        fragment.search();
        Wait.until(() -> fragment.adapter.items.size() == 4);
        // Three clicks on the same request button toggle the request: it is sent, revoked (the row
        // disappears), then sent again, so a pending request exists for user 2 to answer.
        button(row(fragment.recyclerView, 0), R.id.request_button).performClick();
        assertEquals("requested", followOf(2));
        button(row(fragment.recyclerView, 0), R.id.request_button).performClick();
        assertNull(followOf(2));
        button(row(fragment.recyclerView, 0), R.id.request_button).performClick();
        assertEquals("requested", followOf(2));

        // Ben answers "Anna asks to follow you"
        QueuedWork.signIn("ben@users.example", "ben-secret", 2);
        // As user 2, the notifications are loaded by enqueuing the worker under its unique name
        // and then running it. REPLACE drops any earlier work of that name.
        ConnectedWorker.enqueueUniqueWork("LoadUserNotificationsWorker", Data.EMPTY, LoadUserNotificationsWorker.class, ExistingWorkPolicy.REPLACE);
        QueuedWork.run("LoadUserNotificationsWorker");
        NotificationsActivity notifications = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        Wait.until(() -> notifications.adapter.getItemCount() > 0);
        View request = row(notifications.findViewById(R.id.recycler_view), 0);
        assertEquals("Anna asks to follow you", ((TextView) request.findViewById(R.id.row_title)).getText().toString());
        // Clicking the request row opens a dialog, and its positive button accepts the request.
        request.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the accept run before the queued send is
        // run.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The accept is queued under the requester's id, so SendFriendActionWorker1 is run.
        // Afterwards the requested row for follower 1 and followee 2 reads following.
        QueuedWork.run("SendFriendActionWorker1");
        JsonObject link = server.server.db.first("follows", f -> Db.num(f, "follower_id") == 1 && Db.num(f, "followee_id") == 2);
        assertEquals("following", Db.str(link, "status"));
    }
}
