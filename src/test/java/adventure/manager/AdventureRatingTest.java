/*
 * Drives the real review screen to rate two vintages and checks that only the one matching the
 * rating challenge advances the seeded adventure on the stub server. rate() performs one rating
 * end to end. The test registers its event recorder before the first rating, so the no-adventure
 * event can be awaited afterwards.
 */
package adventure.manager;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.account.flow.Waits;
import app.database.DatabaseHelper;
import app.labelscan.ui.VintageSyncTask;
import app.quadalio.adventures.events.challenges.NoAdventuresAffectedEvent;

import com.google.gson.JsonParser;
import com.soltator.activities.ReviewBaseActivity;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.wine_adventure.activities.AdventureScreensTest;
import com.soltator.workers.QueuedWork;

import org.junit.Test;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import soltator.web.app.R;
import stubserver.Db;
import stubserver.ServerRule;

/** "Rate a Napa Cabernet": a rated Burgundy leaves the challenge open, a rated Napa Cabernet completes it. */
@RunWith(RobolectricTestRunner.class)
public class AdventureRatingTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /** Rates the vintage on the review screen; the check the rating queued runs. */
    static void rate(long vintageId, float stars) throws Exception {
        new VintageSyncTask(vintageId, null).run();
        // setup() takes the activity through create, start and resume, so the save button exists
        // and can be clicked.
        Robolectric.buildActivity(ReviewBaseActivity.class, new Intent().putExtra("VINTAGE_ID", vintageId).putExtra("rate", stars))
                .setup().get().findViewById(R.id.review_save).performClick();
        // Runs the jobs the save queued before the lookup below, which relies on the stored user
        // vintage.
        QueuedWork.drainJobs();
        // unique() expects exactly one user vintage for this vintage id; its local id names the
        // check work.
        long wine = DatabaseHelper.getUserVintageDao().queryBuilder().where(UserVintageDao.Properties.Vintage_id.eq(vintageId)).unique().getLocal_id();
        QueuedWork.run("CheckFlurpWorkerRATE" + wine);
    }

    @Test
    public void onlyARatedNapaCabernetCompletesTheRatingChallenge() throws Exception {
        QueuedWork.signIn("anna@users.example", "anna-secret", 1);
        server.server.db.put("user_adventures", JsonParser.parseString(
                "{\"user_id\":1,\"adventure_id\":1,\"progress\":{\"status\":\"STARTED\",\"completedChallenges\":[]}}").getAsJsonObject());
        AdventureScreensTest.sync();
        // Registered before the first rating so that an event posted during it is not missed.
        Waits events = Waits.recordEvents();
        rate(4, 4.5f); // Bourgogne Rouge 2020
        // Blocks until the event arrives, or fails when the wait times out.
        events.event(NoAdventuresAffectedEvent.class);

        rate(1, 4f); // Hillside Cabernet Sauvignon 2018, Napa Valley
        QueuedWork.run("UpdateUserAdventureWorker1");
        assertEquals("[1]", server.server.db.first("user_adventures", u -> Db.num(u, "user_id") == 1)
                .getAsJsonObject("progress").get("completedChallenges").toString());
    }
}
