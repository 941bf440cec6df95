/*
 * Runs each connected worker against the stub server as a signed-in user and checks the server's
 * records, the local database, preferences and posted events. Requests are queued either through a
 * worker's own enqueue helper or through queue, which uses ConnectedWorker's unique enqueue with
 * REPLACE. QueuedWork.run then takes the last request under the unique name whose worker class
 * matches, builds that worker with the request's input, and calls doWork on the test thread, so
 * the test gets the Result directly. Events registered in setup records bus events, and its get
 * polls for up to 100 × 50 ms while idling the main looper. db() exposes the stub server's records
 * for assertions.
 */
package com.soltator.workers;

import static com.soltator.workers.QueuedWork.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker.Result;
import androidx.work.WorkInfo;

import adventure.manager.AdventureHelper;
import app.database.DatabaseHelper;
import app.quadalio.adventures.events.challenges.AdventuresAffectedEvent;
import app.quadalio.api.ApiClient;
import app.quadalio.bus.events.NotificationSettingsEvent;
import app.quadalio.bus.events.PurchaseOrderStatusEvent;
import app.quadalio.bus.events.StoryUpdatedEvent;
import app.quadalio.tasks.events.PasswordChangedEvent;
import org.robolectric.RuntimeEnvironment;
import base.core.events.bus.ActivityCommentDeletedEvent;
import base.core.events.bus.CellarListChangedEvent;
import base.core.events.bus.CellarRecordChangedEvent;
import base.core.events.bus.PriceRangeLoadedEvent;
import base.core.events.bus.UserNotificationsChangedEvent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import adventure.jobs.AdventureSyncJob;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.Progress;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.soltator.databasemanager.vivinomodels.ViewToActivity;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SignalType;
import com.soltator.jsonModels.Status;
import com.soltator.jsonModels.TasteCharacteristics;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.restmanager.jsonModels.NetPromoterType;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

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
public class WorkersTest {
    @Rule
    public final ServerRule server = new ServerRule();
    private final QueuedWork.Events events = new QueuedWork.Events();

    @Before
    public void signIn() throws Exception {
        QueuedWork.signIn("anna@users.example", "anna-secret", 1);
        EventBus.getDefault().register(events);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(events);
    }

    private Db db() {
        return server.server.db;
    }

    private static SharedPreferences prefs() {
        return CoreApplication.instance.getPreferences();
    }

    /**
     * With REPLACE, queuing a name twice leaves only the latest input to be run.
     */
    private static void queue(String name, Class<? extends ConnectedWorker> worker, Data input) {
        ConnectedWorker.enqueueUniqueWork(name, input, worker, ExistingWorkPolicy.REPLACE);
    }

    /**
     * Adds vintageId to user 1's wines through the app's own API client and returns the server id,
     * which gives the delete tests a record that exists on the server.
     */
    private static long addWine(long vintageId) throws Exception {
        return ApiClient.getInstance().getService().addWine(1, vintageId, new AddWineBody(null, null, null, null)).execute().body().getId();
    }

    @Test
    public void netPromoterScoreIsSentWithTheStoredScore() throws Exception {
        prefs().edit().putInt("pref_net_promoter_score", 8).commit();
        AddNetPromoterWorker.enqueue(true, NetPromoterType.rated);
        // The unique name is the class name followed by the type, the stored score and the flag:
        // "rated", 8 and true.
        assertTrue(run("AddNetPromoterWorkerrated8true") instanceof Result.Success);
        JsonObject score = db().first("net_promoter_scores", s -> Db.num(s, "user_id") == 1);
        // The server keeps the score as the string "8".
        assertEquals("8", Db.str(score, "score"));
        assertEquals("rated", Db.str(score, "type"));
    }

    @Test
    public void changedPasswordSignsIn() throws Exception {
        queue("ChangePasswordWorker", ChangePasswordWorker.class, new Data.Builder().putString("password", "new-secret").build());
        run("ChangePasswordWorker");
        assertEquals("new-secret", events.get(PasswordChangedEvent.class).password);
        // Signing in with the new password succeeds, which shows the server's password was changed
        // and not just the event posted.
        assertTrue(app.account.auth.AuthApi.loginWithPassword("anna@users.example", "new-secret").isSuccessful());
    }

    @Test
    public void savedAdventureProgressCountsARatingForTheAdventure() throws Exception {
        Progress progress = new Progress();
        progress.status = Progress.ProgressStatus.STARTED;
        progress.completedChallenges = new ArrayList<>();
        // The progress object travels as bytes from ConnectedWorker.serialize under "progress";
        // the adventure is read from "adventure id".
        queue("UpdateUserAdventureWorker", UpdateUserAdventureWorker.class, new Data.Builder().putLong("adventure id", 1)
                .putByteArray("progress", ConnectedWorker.serialize(progress)).build());
        run("UpdateUserAdventureWorker");
        assertEquals("STARTED", db().first("user_adventures", u -> Db.num(u, "user_id") == 1).getAsJsonObject("progress").get("status").getAsString());
        // The local copy of user adventure 1 has the same status the server stored.
        assertEquals(Progress.ProgressStatus.STARTED, AdventureHelper.getInstance().getUserAdventure(1).progress.status);

        // Syncing adventures first puts the adventure and its challenge locally, so the rating
        // check below has something to count toward.
        CoreApplication.jobManager.add(new AdventureSyncJob());
        QueuedWork.drainJobs();
        UserVintage wine = new UserVintage();
        new app.labelscan.ui.VintageSyncTask(1, null).run(); // a Napa Cabernet, as the challenge asks
        wine.vintage_id = 1L;
        DatabaseHelper.getUserVintageDao().insert(wine);
        // The action is passed serialized, as with progress above; the user vintage is referred to
        // by its local id.
        queue("CheckFlurpWorkerRATE", CheckFlurpWorker.class, new Data.Builder().putLong("user vintage", wine.getLocal_id())
                .putByteArray("action", ConnectedWorker.serialize(com.soltator.databasemanager.othermodels.Challenge.Action.RATE)).build());
        run("CheckFlurpWorkerRATE");
        // The first affected adventure is adventure 1.
        assertEquals(1L, events.get(AdventuresAffectedEvent.class).affectedAdventures.get(0).second.id);
    }

    @Test
    public void offlineLabelScansAreUploaded() throws Exception {
        // The image is 3 bytes, which is the size the server records for the upload.
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "scan-1.jpg");
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        LabelScan scan = new LabelScan();
        scan.image_id = image.getPath();
        scan.match_status = MatchStatus.Offline;
        DatabaseHelper.getLabelScanDao().insert(scan);
        UserVintage wine = new UserVintage();
        wine.setUser_id(1L);
        wine.local_label_id = scan.getLocal_id();
        DatabaseHelper.getUserVintageDao().insert(wine);
        queue("CheckOfflineLabelsWorker", CheckOfflineLabelsWorker.class, new Data.Builder().putLongArray("label scan ids", new long[] {scan.getLocal_id()}).build());
        run("CheckOfflineLabelsWorker");
        // The scan's upload status is read only after the job queue is drained and the scan is
        // reloaded.
        QueuedWork.drainJobs();
        scan.refresh();
        assertEquals(UploadStatus.Completed, scan.getUpload_status());
        // The server's recorded image size, 3, matches the bytes written above.
        assertEquals(3, db().get("label_scans", scan.getId()).get("_image_size").getAsInt());
    }

    @Test
    public void anOfflineScanWithoutItsWineLeavesTheOtherScansToUpload() throws Exception {
        // This scan has no user vintage or image and is listed first, so the upload of the second
        // scan shows the worker goes on past it.
        LabelScan orphan = new LabelScan();
        orphan.match_status = MatchStatus.Offline;
        DatabaseHelper.getLabelScanDao().insert(orphan);
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "scan-2.jpg");
        Files.write(image.toPath(), new byte[] {1, 2});
        LabelScan scan = new LabelScan();
        scan.image_id = image.getPath();
        scan.match_status = MatchStatus.Offline;
        DatabaseHelper.getLabelScanDao().insert(scan);
        UserVintage wine = new UserVintage();
        wine.setUser_id(1L);
        wine.local_label_id = scan.getLocal_id();
        DatabaseHelper.getUserVintageDao().insert(wine);
        queue("CheckOfflineLabelsWorker", CheckOfflineLabelsWorker.class, new Data.Builder().putLongArray("label scan ids", new long[] {orphan.getLocal_id(), scan.getLocal_id()}).build());
        run("CheckOfflineLabelsWorker");
        QueuedWork.drainJobs();
        scan.refresh();
        assertEquals(UploadStatus.Completed, scan.getUpload_status());
    }

    @Test
    public void deletedCommentIsGoneOnTheServer() throws Exception {
        queue("DeleteActivityCommentWorker", DeleteActivityCommentWorker.class, new Data.Builder().putLong("comment id", 22).putLong("activity id", 11).build());
        run("DeleteActivityCommentWorker");
        // The deleted comment's id, 22, comes back in the event, and the server no longer holds
        // it.
        assertEquals(22, events.get(ActivityCommentDeletedEvent.class).commentId);
        assertNull(db().get("comments", 22));
    }

    @Test
    public void aRejectedCommentDeleteAnnouncesNoDeletion() throws Exception {
        queue("DeleteActivityCommentWorker", DeleteActivityCommentWorker.class, new Data.Builder().putLong("comment id", 99).putLong("activity id", 11).build());
        run("DeleteActivityCommentWorker");
        // Comment 99 is not removed, so get polls all 100 times (about five seconds) without
        // finding a deletion event and throws.
        assertThrows(AssertionError.class, () -> events.get(ActivityCommentDeletedEvent.class));
    }

    @Test
    public void deletedCellarRecordIsGoneOnTheServer() throws Exception {
        // A real server record is needed; its id is what the worker deletes by.
        long serverId = addWine(3);
        UserVintage wine = new UserVintage();
        wine.setUser_id(1L);
        wine.vintage_id = 3L;
        DatabaseHelper.getUserVintageDao().insert(wine);
        queue("DeleteCellarRecordWorker", DeleteCellarRecordWorker.class, new Data.Builder().putLong("vintage id", 3).putLong("server id", serverId).build());
        run("DeleteCellarRecordWorker");
        // The server entry stays but its cellar count drops to 0.
        assertEquals(0, db().get("user_vintages", serverId).get("cellar_count").getAsInt());
        assertEquals(3, events.get(CellarRecordChangedEvent.class).vintageId);
        // The list event carries the local user vintage made above.
        assertEquals(wine.getLocal_id(), events.get(CellarListChangedEvent.class).userVintages.get(0).getLocal_id());
    }

    @Test
    public void aRejectedCellarDeleteIsRetriedAndAnnouncesNothing() throws Exception {
        queue("DeleteCellarRecordWorker", DeleteCellarRecordWorker.class, new Data.Builder().putLong("vintage id", 3).putLong("server id", 999).build());
        // Server id 999 does not exist, and the worker asks to be retried rather than failing.
        assertTrue(run("DeleteCellarRecordWorker") instanceof Result.Retry);
        // This is checked at once without polling, since run() has already returned.
        assertTrue(events.posted.isEmpty());
    }

    @Test
    public void removedProfilePicturesAreGoneOnTheServer() throws Exception {
        // Sets both pictures on the server first; the locations have no scheme.
        JsonObject pictures = JsonParser.parseString("{\"image\":{\"location\":\"//images.example/anna.jpg\"},"
                + "\"background_image\":{\"location\":\"//images.example/anna-bg.jpg\"}}").getAsJsonObject();
        ApiClient.getInstance().getService().updateUserSettings(1, pictures).execute();
        // The stored preference uses the https form of the background location, and it must be
        // removed by the worker.
        prefs().edit().putString("preference_profile_background", "https://images.example/anna-bg.jpg").commit();
        queue("DeleteUserPhotoWorker", DeleteUserPhotoWorker.class, Data.EMPTY);
        queue("DeleteUserBackgroundImageWorker", DeleteUserBackgroundImageWorker.class, Data.EMPTY);
        run("DeleteUserPhotoWorker");
        run("DeleteUserBackgroundImageWorker");
        assertFalse(db().get("users", 1).has("image"));
        assertFalse(prefs().contains("preference_profile_background"));
    }

    @Test
    public void winePreferenceIsSentThenDeleted() throws Exception {
        // Enqueuing also writes a local preference row right away, before the request runs.
        SendWinePreferenceWorker.enqueueWinePreference(ObjectTypeId.STYLE, 1, WinePreferenceGroup.INTERESTED);
        String name = SendWinePreferenceWorker.uniqueWorkName(ObjectTypeId.STYLE, 1, WinePreferenceGroup.INTERESTED);
        assertEquals(1, DatabaseHelper.getUserWinePreferenceDao().count());
        run(name);
        UserWinePreference preference = DatabaseHelper.getUserWinePreferenceDao().loadAll().get(0);
        // The id the server gave the preference is stored on the local row.
        assertEquals(preference.getId(), (Long) Db.num(db().first("wine_preferences", p -> Db.num(p, "user_id") == 1), "id"));

        // The local row is deleted as soon as the delete is enqueued; APPEND adds the delete after
        // the send under the same unique name.
        DeleteWinePreferenceWorker.enqueue(preference, ExistingWorkPolicy.APPEND);
        assertEquals(0, DatabaseHelper.getUserWinePreferenceDao().count());
        // The class filter is needed because the name now holds both the send and the delete
        // requests.
        run(name, DeleteWinePreferenceWorker.class);
        assertTrue(db().where("wine_preferences", p -> Db.num(p, "user_id") == 1).isEmpty());
    }

    @Test
    public void pricesOfTheUsersWinesAreLoadedAnew() throws Exception {
        // The user owns vintages 1 and 3, while the stored price row is for vintage 2.
        for (long vintageId : new long[] {1, 3}) {
            UserVintage wine = new UserVintage();
            wine.setUser_id(1L);
            wine.vintage_id = vintageId;
            DatabaseHelper.getUserVintageDao().insert(wine);
        }
        PriceAvailability stale = new PriceAvailability();
        stale.setVintageId(2L);
        DatabaseHelper.getPriceAvailabilityDao().insert(stale);
        queue("DownloadPriceAvailabilityWorker", DownloadPriceAvailabilityWorker.class, Data.EMPTY);
        run("DownloadPriceAvailabilityWorker");
        // The row for vintage 2, which the user does not own, is gone after the load.
        assertNull(DatabaseHelper.getPriceAvailabilityDao().load(2L));
        PriceAvailability prices = DatabaseHelper.getPriceAvailabilityDao().load(1L);
        // Vintage 1 gets a market price of 28.5 and a median of 32 in USD; vintage 3 gets 55.
        assertEquals(28.5f, prices.getMarketPrice().getAmount(), 0);
        assertEquals(32f, prices.getMedian().getAmount(), 0);
        assertEquals("USD", prices.getCurrency().getCurrencyCode());
        assertEquals(55f, DatabaseHelper.getPriceAvailabilityDao().load(3L).getMarketPrice().getAmount(), 0);
    }

    @Test
    public void translationLanguagesAreStored() throws Exception {
        queue("LoadBingSupportedLanguageWorker", LoadBingSupportedLanguageWorker.class, Data.EMPTY);
        run("LoadBingSupportedLanguageWorker");
        // The language codes are stored as a string set, so their order does not matter.
        assertEquals(new HashSet<>(Arrays.asList("en", "da", "fr")), prefs().getStringSet("PREF_KEY_BING_SUPPORTED_LANGUAGES", null));
    }

    @Test
    public void competitionsAndCriticsAreStored() throws Exception {
        queue("LoadCompetitionsWorker", LoadCompetitionsWorker.class, Data.EMPTY);
        queue("LoadWineCriticsWorker", LoadWineCriticsWorker.class, Data.EMPTY);
        run("LoadCompetitionsWorker");
        run("LoadWineCriticsWorker");
        assertEquals("Coastal Wine Challenge", DatabaseHelper.daoSession.getCompetitionDao().load(2L).name);
        assertEquals("//images.example/critics/1.jpg", DatabaseHelper.getWineCriticDao().load(1L).getImage_id());
        // The critic's image location is also stored as a label keyed by that location.
        assertNotNull(DatabaseHelper.getLabelDao().load("//images.example/critics/1.jpg"));
    }

    @Test
    public void priceRangeIsStoredAndChangedOnlyWithTheCurrency() throws Exception {
        LoadPriceRangeWorker.enqueue(false);
        run("LoadPriceRangeWorker");
        // With false passed to enqueue, the first load reports no change and stores a USD range.
        assertFalse(events.get(PriceRangeLoadedEvent.class).changed);
        assertEquals("USD", app.quadalio.helpers.FilterManager.getPriceRange().currency.getCurrencyCode());

        // Switches to user 2 and enqueues with true; the event is expected to report a change and
        // the stored search maximum becomes 350.
        QueuedWork.signIn("ben@users.example", "ben-secret", 2);
        LoadPriceRangeWorker.enqueue(true);
        // Clearing the recorded events keeps get from returning the first load's event.
        events.posted.clear();
        run("LoadPriceRangeWorker");
        assertTrue(events.get(PriceRangeLoadedEvent.class).changed);
        assertEquals(350f, app.quadalio.helpers.FilterManager.loadPriceSearch().getPrice_range_maximum(), 0);
    }

    @Test
    public void notificationsAreStored() throws Exception {
        JsonObject note = new JsonObject();
        note.addProperty("user_id", 1);
        note.addProperty("type", "follow");
        note.addProperty("created_at", 100);
        // The stub server gives the note an id when it is stored; that id is read back below to
        // load the local copy.
        db().put("notifications", note);
        queue("LoadUserNotificationsWorker", LoadUserNotificationsWorker.class, Data.EMPTY);
        run("LoadUserNotificationsWorker");
        assertEquals("follow", DatabaseHelper.getUserNotificationDao().load(Db.num(note, "id")).type);
        // The event carries -1 rather than the id of the stored notification.
        assertEquals(-1, events.get(UserNotificationsChangedEvent.class).notificationId);
    }

    @Test
    public void payPalOrdersAreConfirmedOrCancelled() throws Exception {
        for (String id : new String[] {"101", "102"}) {
            // Both orders await payment authorisation and carry the cancellation token "token".
            db().put("purchase_orders", JsonParser.parseString("{\"id\":\"" + id + "\",\"user_id\":1,\"status\":\"Awaiting_Payment_Auth\","
                    + "\"_cancellation_token\":\"token\"}").getAsJsonObject());
        }
        queue("PayPalConfirmationWorker", PayPalConfirmationWorker.class, new Data.Builder().putString("purchase_order_id", "101").build());
        run("PayPalConfirmationWorker");
        // Order 101 is confirmed, and the status event says so.
        assertEquals(Status.Confirmed, events.get(PurchaseOrderStatusEvent.class).status);

        PayPalCancellationWorker.enqueueCancellation("102", "token");
        // The cancellation's unique name is the class name followed by the order id, 102.
        run("PayPalCancellationWorker102");
        assertEquals("Cancelled", Db.str(db().first("purchase_orders", o -> "102".equals(Db.str(o, "id"))), "status"));
    }

    @Test
    public void followIsSentAndTheRelationshipStored() throws Exception {
        // User 2 follows user 1 here, so the server record is looked up by follower 2.
        QueuedWork.signIn("ben@users.example", "ben-secret", 2);
        SendFriendActionWorker.enqueueFriendAction(1L, SendFriendActionWorker.FriendAction.FOLLOW);
        run("SendFriendActionWorker1");
        assertEquals("following", Db.str(db().first("follows", f -> Db.num(f, "follower_id") == 2), "status"));
        // The local relationship row for user 1 marks them as followed by the signed-in user.
        assertTrue(DatabaseHelper.getUserRelationshipDao().load(1L).getIs_followed_by_me());
    }

    @Test
    public void notificationSettingIsSaved() throws Exception {
        SendNotificationsSettingsWorker.enqueueSettingsUpdate("pref_notify_follow", true, 1, 2, false, true);
        // The unique name is the class name followed by the preference key.
        run("SendNotificationsSettingsWorkerpref_notify_follow");
        assertTrue(events.get(NotificationSettingsEvent.class).settings.get(0).deliver_device);
        assertTrue(db().get("users", 1).getAsJsonArray("notification_settings").get(0).getAsJsonObject().get("deliver_device").getAsBoolean());
    }

    @Test
    public void signalAndDealsSubscriptionAreSent() throws Exception {
        SendSignalWorker.enqueueSignal(new SignalInput(SignalType.Name.MFY_WINE_POS, 7L));
        run("SendSignalWorkerStyle7");
        // The server stores the signal's value, 7, for user 1.
        assertEquals(7, Db.num(db().first("signals", s -> Db.num(s, "user_id") == 1), "value"));

        queue("SubscribeDealsWorker", SubscribeDealsWorker.class, new Data.Builder().putString("email", "Anna@Users.example").build());
        run("SubscribeDealsWorker");
        // The email is sent in mixed case and stored on the server in lowercase.
        assertNotNull(db().first("deal_subscriptions", s -> "anna@users.example".equals(Db.str(s, "email"))));
    }

    @Test
    public void postedStoryGetsTheServersActivity() throws Exception {
        Activity activity = new Activity();
        activity.object_id = 1L;
        DatabaseHelper.getActivityDao().insert(activity);
        ViewToActivity feed = new ViewToActivity();
        feed.activityId = activity.getLocal_id();
        feed.view = ViewToActivity.ViewType.FEED.number();
        DatabaseHelper.getViewToActivityDao().insert(feed);
        queue("StoryStatusWorker", StoryStatusWorker.class, new Data.Builder().putLong("activity id", activity.getLocal_id()).build());
        run("StoryStatusWorker");
        // The server id 11 is written both to the local activity and to the feed link, which held
        // the activity's local id before.
        assertEquals(11L, (long) activity.getId());
        assertEquals(11L, (long) feed.getActivityId());
        // The story event carries id 1.
        assertEquals(1, events.get(StoryUpdatedEvent.class).storyId);
    }

    @Test
    public void tasteCharacteristicsOfAWineNotUploadedAddTheWineFirst() throws Exception {
        LabelScan scan = new LabelScan();
        DatabaseHelper.getLabelScanDao().insert(scan);
        UserVintage wine = new UserVintage();
        wine.local_label_id = scan.getLocal_id();
        // The user vintage has no server id yet, so the worker has to add the wine before it can
        // send the taste data.
        DatabaseHelper.getUserVintageDao().insert(wine);
        TasteCharacteristics.Structure structure = new TasteCharacteristics.Structure();
        structure.acidity = 3.5f;
        queue("SubmitTasteCharacteristicsWorker", SubmitTasteCharacteristicsWorker.class, new Data.Builder().putLong("vintage id", 3)
                .putLong("local user vintage id", wine.getLocal_id()).putByteArray("body", ConnectedWorker.serialize(structure)).build());
        run("SubmitTasteCharacteristicsWorker");
        // After the worker runs, the user vintage has a server id, and the acidity of 3.5 is
        // stored on that server record.
        assertNotNull(wine.getId());
        assertEquals(3.5f, db().get("user_vintages", wine.getId()).getAsJsonObject("structure").get("acidity").getAsFloat(), 0);
    }

    @Test
    public void workWithoutInputFailsAndWithoutConnectionRetries() throws Exception {
        queue("SubscribeDealsWorker-none", SubscribeDealsWorker.class, Data.EMPTY);
        queue("StoryStatusWorker-none", StoryStatusWorker.class, Data.EMPTY);
        // Requests queued with no input fail rather than ask to be retried.
        assertTrue(run("SubscribeDealsWorker-none") instanceof Result.Failure);
        assertTrue(run("StoryStatusWorker-none") instanceof Result.Failure);

        SendWinePreferenceWorker.enqueueWinePreference(ObjectTypeId.GRAPE, 5, WinePreferenceGroup.UNINTERESTED);
        String name = SendWinePreferenceWorker.uniqueWorkName(ObjectTypeId.GRAPE, 5, WinePreferenceGroup.UNINTERESTED);
        // The delete is appended while the send is still pending under the same name.
        DeleteWinePreferenceWorker.enqueue(DatabaseHelper.getUserWinePreferenceDao().loadAll().get(0), ExistingWorkPolicy.APPEND);
        // Polls the newest request under the name for up to 600 × 50 ms = 30 s until it reaches a
        // finished state, which is then asserted to be CANCELLED.
        for (int i = 0; i < 600 && !QueuedWork.info(name).getState().isFinished(); i++) {
            Thread.sleep(50);
        }
        assertEquals(WorkInfo.State.CANCELLED, QueuedWork.info(name).getState());

        // With the stub server stopped, the competitions load cannot connect and asks to be
        // retried.
        server.server.stop();
        queue("LoadCompetitionsWorker-offline", LoadCompetitionsWorker.class, Data.EMPTY);
        assertTrue(run("LoadCompetitionsWorker-offline") instanceof Result.Retry);
        // The preference starts false; even with the server down, the settings worker leaves it
        // set to the new value, true.
        prefs().edit().putBoolean("pref_notify_like", false).commit();
        SendNotificationsSettingsWorker.enqueueSettingsUpdate("pref_notify_like", true, 1, 3, true, true);
        run("SendNotificationsSettingsWorkerpref_notify_like");
        assertTrue(prefs().getBoolean("pref_notify_like", false));
    }
}
