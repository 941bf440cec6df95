/*
 * Checks a just-added wine against the user's adventures for the rate action, and posts the
 * affected pairs of adventure and challenge for the screen to handle.
 */
package app.quadalio.handlers;

import adventure.manager.AdventureHelper;
import app.quadalio.adventures.events.challenges.AdventuresAffectedEvent;

import com.soltator.activities.MainActivity;
import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import org.greenrobot.eventbus.EventBus;

/** A wine added with a rating: the started adventures it counts for complete a rating challenge. */
public class AchievementsCheckRunnable implements Runnable {
    public final MainActivity activity;
    public final UserVintage userVintage;

    public AchievementsCheckRunnable(MainActivity activity, UserVintage userVintage) {
        this.activity = activity;
        this.userVintage = userVintage;
    }

    @Override
    public void run() {
        // && binds before ||, so the check stops for a null vintage, or for one with neither a
        // server review id nor a local review.
        if (userVintage == null || userVintage.getReview_id() == null && userVintage.getLocal_review() == null) {
            return;
        }
        java.util.ArrayList<androidx.core.util.Pair<com.soltator.databasemanager.vivinomodels.UserAdventure, Challenge>> affected =
                AdventureHelper.getInstance().findAffectedAdventures(userVintage, Challenge.Action.RATE);
        // Nothing is posted when no adventure is affected.
        if (!affected.isEmpty()) {
            EventBus.getDefault().post(new AdventuresAffectedEvent(affected));
        }
    }
}
