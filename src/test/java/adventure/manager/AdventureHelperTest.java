/*
 * Checks against a stub server that the rating check work marks the rating challenge done. The
 * test seeds a started adventure, stores a user wine of vintage 1, then queues and runs the check.
 * It then runs the adventure update work, after which the server's completed challenges must read
 * [1].
 */
package adventure.manager;

import static org.junit.Assert.assertEquals;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import app.database.DatabaseHelper;

import com.google.gson.JsonParser;

import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.wine_adventure.activities.AdventureScreensTest;
import com.soltator.workers.CheckFlurpWorker;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.QueuedWork;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Db;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class AdventureHelperTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void aRatingCompletesTheRatingChallengeOnTheServer() throws Exception {
        QueuedWork.signIn("anna@users.example", "anna-secret", 1);
        server.server.db.put("user_adventures", JsonParser.parseString(
                "{\"user_id\":1,\"adventure_id\":1,\"progress\":{\"status\":\"STARTED\",\"completedChallenges\":[]}}").getAsJsonObject());
        AdventureScreensTest.sync();
        UserVintage wine = new UserVintage();
        new app.labelscan.ui.VintageSyncTask(1, null).run(); // a Napa Cabernet, as the challenge asks
        wine.vintage_id = 1L;
        // The insert assigns the local id, and both the work name and its data are built from that
        // id, so the insert must come before enqueueing.
        DatabaseHelper.getUserVintageDao().insert(wine);
        // The unique name must equal the one QueuedWork.run uses below; the action is carried as a
        // serialized byte array.
        ConnectedWorker.enqueueUniqueWork("CheckFlurpWorkerRATE" + wine.getLocal_id(), new Data.Builder().putLong("user vintage", wine.getLocal_id())
                .putByteArray("action", ConnectedWorker.serialize(Challenge.Action.RATE)).build(), CheckFlurpWorker.class, ExistingWorkPolicy.APPEND);
        QueuedWork.run("CheckFlurpWorkerRATE" + wine.getLocal_id());
        QueuedWork.run("UpdateUserAdventureWorker1");
        // The challenge list is compared as JSON text, so both order and format count.
        assertEquals("[1]", server.server.db.first("user_adventures", u -> Db.num(u, "user_id") == 1)
                .getAsJsonObject("progress").get("completedChallenges").toString());
    }
}
