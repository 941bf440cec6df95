package adventure.manager;

import androidx.core.util.Pair;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import app.quadalio.adventures.events.challenges.AdventuresAffectedEvent;

import app.database.DatabaseHelper;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.othermodels.Progress;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.databasemanager.vivinomodels.UserAdventureDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.GrapeToVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.jsonModels.WineAdventure.AdventureBackend;
import com.soltator.jsonModels.WineAdventure.UserAdventureBackend;
import com.soltator.jsonModels.WineAdventure.UserAdventures;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.UpdateUserAdventureWorker;

import soltator.web.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The signed-in user's adventures: the list (userAdventures, also read as adventures), each
 * user adventure and each adventure's details by adventure id. Readers lock on the instance.
 */
public class AdventureHelper {

    /** Told when a list of adventures is loaded. */
    public interface Listener {
        void onListChanged(List adventures);
    }

    private static AdventureHelper instance;

    public final List<UserAdventure> userAdventures = new ArrayList<>();
    public final List<UserAdventure> adventures = userAdventures;
    private final Map<Long, Adventure> details = new HashMap<>();
    private final Map<Long, UserAdventure> byAdventure = new HashMap<>();

    public static synchronized AdventureHelper getInstance() {
        if (instance == null) {
            instance = new AdventureHelper();
            EventBus.getDefault().register(instance);
        }
        return instance;
    }

    /** Adventures run for signed-in users. */
    public static boolean isEnabled() {
        return CoreApplication.getUserId() > 0;
    }

    public static boolean isAvailable() {
        return isEnabled();
    }

    /** Stores the user's adventures in place of those stored before, each with its adventure. */
    public static void saveUserAdventures(UserAdventures userAdventures) {
        long userId = CoreApplication.getUserId();
        DatabaseHelper.getUserAdventureDao().queryBuilder().where(UserAdventureDao.Properties.UserId.eq(userId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        DatabaseHelper.getUserAdventureDao().detachAll();
        for (UserAdventure userAdventure : userAdventures.adventures) {
            userAdventure.userId = userId;
            userAdventure.adventureId = userAdventure.adventure.getId();
            DatabaseHelper.daoSession.getAdventureDao().insertOrReplace(userAdventure.adventure);
            DatabaseHelper.getUserAdventureDao().insert(userAdventure);
        }
    }

    /** Keeps the adventure's details. */
    public synchronized void putAdventure(UserAdventure userAdventure) {
        if (userAdventure.adventure != null) {
            details.put(userAdventure.adventure.getId(), userAdventure.adventure);
        }
    }

    /** Keeps the user adventure as the user's one of its adventure. */
    public synchronized void updateAdventure(UserAdventure userAdventure) {
        if (userAdventure.adventure != null) {
            byAdventure.put(userAdventure.adventure.getId(), userAdventure);
        }
    }

    /** Adds a stored user adventure to the list, before the list is synced. */
    public synchronized void restoreAdventure(UserAdventure userAdventure) {
        userAdventures.add(userAdventure);
    }

    /** Gives the fetched details what only the list's adventure carries. */
    public void copyDetails(Adventure listed, AdventureBackend details) {
        details.adventureDetails = listed.adventureDetails;
        if (details.image == null) {
            details.image = listed.image;
        }
    }

    /** Takes the server's user adventure after a progress update, here and in the database. */
    public synchronized void update(UserAdventureBackend updated) {
        UserAdventure userAdventure = byAdventure.get(updated.adventure.getId());
        if (userAdventure == null) {
            userAdventure = updated;
            userAdventure.userId = CoreApplication.getUserId();
            userAdventure.adventureId = updated.adventure.getId();
            userAdventures.add(userAdventure);
            byAdventure.put(userAdventure.adventureId, userAdventure);
        } else {
            userAdventure.progress = updated.progress;
            userAdventure.startedAt = updated.startedAt;
        }
        DatabaseHelper.getUserAdventureDao().insertOrReplace(userAdventure);
    }

    public synchronized UserAdventure getUserAdventure(long adventureId) {
        return byAdventure.get(adventureId);
    }

    public synchronized Adventure getAdventure(long adventureId) {
        Adventure adventure = details.get(adventureId);
        return adventure != null ? adventure : DatabaseHelper.daoSession.getAdventureDao().load(adventureId);
    }

    /** The chapter after the one with the number (counted from 1), or null after the last. */
    public Chapter getNextChapter(long adventureId, int currentChapterNumber) {
        Adventure adventure = getAdventure(adventureId);
        return adventure == null || adventure.chapters == null || currentChapterNumber >= adventure.chapters.size()
                ? null : adventure.chapters.get(currentChapterNumber);
    }

    /**
     * The user's started adventures, each with its first open challenge of the action that the
     * wine meets.
     */
    public synchronized ArrayList<Pair<UserAdventure, Challenge>> findAffectedAdventures(UserVintage userVintage, Challenge.Action action) {
        ArrayList<Pair<UserAdventure, Challenge>> affected = new ArrayList<>();
        for (UserAdventure userAdventure : userAdventures) {
            Adventure adventure = getAdventure(userAdventure.adventure.getId());
            if (userVintage == null || isFinished(userAdventure) || !Progress.ProgressStatus.STARTED.equals(userAdventure.progress.status) || adventure == null || adventure.chapters == null) {
                continue;
            }
            challenges:
            for (Chapter chapter : adventure.chapters) {
                for (Challenge challenge : chapter.challenges) {
                    if (action.equals(challenge.action) && !isChallengeCompleted(challenge.id, userAdventure) && meets(userVintage, challenge)) {
                        affected.add(new Pair<>(userAdventure, challenge));
                        break challenges;
                    }
                }
            }
        }
        return affected;
    }

    /** The wine is of the challenge's region and grape, where the challenge names them. */
    static boolean meets(UserVintage userVintage, Challenge challenge) {
        Vintage vintage = userVintage.getLocal_vintage();
        Wine wine = vintage == null ? null : vintage.getLocal_wine();
        return (challenge.regionId == null || wine != null && challenge.regionId.equals(wine.region_id))
                && (challenge.grapeId == null || vintage != null && DatabaseHelper.getGrapeToVintageDao().queryBuilder().where(
                GrapeToVintageDao.Properties.VintageId.eq(vintage.id), GrapeToVintageDao.Properties.GrapeId.eq(challenge.grapeId)).count() > 0);
    }

    /** The two colours, top to bottom, that tint an adventure's badge until it is completed. */
    public static int[] getGradientColors(Adventure adventure) {
        return new int[] {CoreApplication.instance.getColor(R.color.colorPrimary), CoreApplication.instance.getColor(R.color.stardust)};
    }

    public static boolean isChallengeCompleted(long challengeId, UserAdventure userAdventure) {
        return userAdventure != null && userAdventure.progress != null && userAdventure.progress.completedChallenges != null
                && userAdventure.progress.completedChallenges.contains(challengeId);
    }

    public static boolean isCompleted(UserAdventure userAdventure) {
        return userAdventure.progress != null && Progress.ProgressStatus.COMPLETED.equals(userAdventure.progress.status);
    }

    /** Completed, or with every challenge done. */
    public static boolean isFinished(UserAdventure userAdventure) {
        return isCompleted(userAdventure) || userAdventure.getCompletedProgress() >= 100;
    }

    /** A rating (or other action) completed a challenge of each adventure affected: saves their progress. */
    @Subscribe
    public void onEvent(AdventuresAffectedEvent event) {
        for (Pair<UserAdventure, Challenge> affected : event.affectedAdventures) {
            completeChallenge(affected.first.adventure.getId(), affected.second.id);
        }
    }

    /**
     * Adds the challenge to the user's completed ones of the adventure (COMPLETED once all are
     * done) and queues the upload of that progress to the server.
     */
    public synchronized void completeChallenge(long adventureId, long challengeId) {
        UserAdventure userAdventure = getUserAdventure(adventureId);
        Progress progress = new Progress();
        progress.status = Progress.ProgressStatus.STARTED;
        progress.completedChallenges = new ArrayList<>();
        if (userAdventure != null && userAdventure.progress != null && userAdventure.progress.completedChallenges != null) {
            progress.completedChallenges.addAll(userAdventure.progress.completedChallenges);
        }
        if (!progress.completedChallenges.contains(challengeId)) {
            progress.completedChallenges.add(challengeId);
        }
        UserAdventure done = new UserAdventure();
        done.adventure = getAdventure(adventureId);
        done.progress = progress;
        if (done.getCompletedProgress() >= 100) {
            progress.status = Progress.ProgressStatus.COMPLETED;
        }
        Data data = new Data.Builder().putLong("adventure id", adventureId)
                .putByteArray("progress", ConnectedWorker.serialize(progress)).build();
        ConnectedWorker.enqueueUniqueWork("UpdateUserAdventureWorker" + adventureId, data, UpdateUserAdventureWorker.class,
                ExistingWorkPolicy.APPEND);
    }

    public List<UserAdventure> getStarted(List<UserAdventure> userAdventures) {
        List<UserAdventure> started = new ArrayList<>();
        for (UserAdventure userAdventure : userAdventures) {
            if (Progress.ProgressStatus.STARTED.equals(userAdventure.progress.status) && !isFinished(userAdventure)) {
                started.add(userAdventure);
            }
        }
        return started;
    }

    public List<UserAdventure> getActive(List<UserAdventure> userAdventures) {
        return getStarted(userAdventures);
    }

    public List<UserAdventure> getCompleted(List<UserAdventure> userAdventures) {
        List<UserAdventure> completed = new ArrayList<>();
        for (UserAdventure userAdventure : userAdventures) {
            if (isFinished(userAdventure)) {
                completed.add(userAdventure);
            }
        }
        return completed;
    }
}
