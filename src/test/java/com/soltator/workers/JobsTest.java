/*
 * Runs the app's background jobs against the stub server as a signed-in user and checks what they
 * store locally and on the server. Before each test, QueuedWork signs in user 1 and an Events
 * recorder is registered on the default EventBus; after each test it is unregistered. Jobs are
 * added to CoreApplication's job manager, and drainJobs waits until a marker job added after them
 * has run. The vintage sync task runs inline in one test and as a separate thread in another.
 */
package com.soltator.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import adventure.jobs.AdventureSyncJob;
import adventure.jobs.ReviewSubmitJob;
import adventure.jobs.events.AdventureListUpdatedEvent;
import adventure.manager.AdventureHelper;
import app.database.DatabaseHelper;
import app.jobs.events.ReviewJobDoneEvent;
import app.labelscan.ui.VintageSyncTask;
import app.labelscan.ui.events.ReloadVintageEvent;

import com.google.gson.JsonObject;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Db;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    @Rule
    public final ServerRule server = new ServerRule();
    private final QueuedWork.Events events = new QueuedWork.Events();

    @Before
    public void signIn() throws Exception {
        QueuedWork.signIn("anna@users.example", "anna-secret", 1);
        // Registration comes after sign-in, so only events from the test's own work are recorded.
        EventBus.getDefault().register(events);
    }

    @After
    public void stopListening() {
        // Unregistering keeps one test's recorder from receiving the next test's events.
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void adventureSyncStoresTheAdventuresWithTheDetailsOfTheAutoActivatedOne() throws Exception {
        CoreApplication.jobManager.add(new AdventureSyncJob());
        QueuedWork.drainJobs();
        assertNotNull(events.get(AdventureListUpdatedEvent.class));
        // The stub user has two adventures; the details of adventure 1 are stored too, and its
        // first chapter is "Napa".
        assertEquals(2, DatabaseHelper.getUserAdventureDao().count());
        assertEquals("Napa", AdventureHelper.getInstance().getAdventure(1).chapters.get(0).name);
    }

    @Test
    public void submittedReviewIsOnTheServerAndLinkedHere() throws Exception {
        // Fetches vintage 1 on this thread before the review and its user vintage refer to it.
        new VintageSyncTask(1, null).run();
        LabelScan scan = new LabelScan();
        DatabaseHelper.getLabelScanDao().insert(scan);
        UserVintage wine = new UserVintage();
        wine.setUser_id(1L);
        wine.vintage_id = 1L;
        wine.local_label_id = scan.getLocal_id();
        DatabaseHelper.getUserVintageDao().insert(wine);
        Review review = new Review();
        review.setVintageId(1L);
        review.userId = 1L;
        review.setRating(4f);
        review.note = "Cassis and cedar";

        CoreApplication.jobManager.addJob(new ReviewSubmitJob(wine, review));
        // This is read before the queue is drained, so the style's rating average of 4 is written
        // when the job is added, not when it runs.
        UserWineStyle style = DatabaseHelper.getUserWineStyleDao().loadAll().get(0);
        assertEquals(4f, style.getRatings_average(), 0);
        // The rating check request is queued under "CheckFlurpWorkerRATE" followed by the user
        // vintage's local id.
        assertNotNull(QueuedWork.info("CheckFlurpWorkerRATE" + wine.getLocal_id()));
        QueuedWork.drainJobs();

        assertNotNull(events.get(ReviewJobDoneEvent.class));
        JsonObject stored = server.server.db.first("reviews", r -> Db.num(r, "user_id") == 1);
        assertEquals("Cassis and cedar", Db.str(stored, "note"));
        // The id the server gave the review is stored on the local review, which is found by its
        // local id.
        assertEquals(Db.num(stored, "id"), (long) DatabaseHelper.getReviewDao().load(review.getLocal_id()).getId());
    }

    @Test
    public void vintageSyncStoresTheVintageWineWineryAndStyle() throws Exception {
        VintageSyncTask task = new VintageSyncTask(4, null);
        // Runs the task on its own thread and waits up to 20 seconds for it to finish.
        task.start();
        task.join(20000);
        assertEquals(4, events.get(ReloadVintageEvent.class).vintageId);
        // Vintage 4 is stored with wine 3, and that wine, winery 2, style 2, the user's style row
        // and vintage 4's match percentage are all stored.
        assertEquals(3L, (long) DatabaseHelper.getVintageDao().load(4L).getWine_id());
        assertEquals("Bourgogne Rouge", DatabaseHelper.getWineDao().load(3L).getName());
        assertEquals("Domaine des Deux Clos", DatabaseHelper.getWineryDao().load(2L).getName());
        assertEquals("Burgundy Pinot Noir", DatabaseHelper.getWineStyleDao().load(2L).getName());
        assertEquals(2L, (long) DatabaseHelper.getUserWineStyleDao().loadAll().get(0).getStyle_id());
        assertNotNull(DatabaseHelper.daoSession.getMatchPercentageDao().load(4L));
    }
}
