package app.quadalio.adventures.events.challenges;

import androidx.core.util.Pair;

import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.vivinomodels.UserAdventure;

import java.util.ArrayList;

/** The user's adventures, each with the challenge, that an action on a wine counts for. */
public class AdventuresAffectedEvent {
    public final ArrayList<Pair<UserAdventure, Challenge>> affectedAdventures;

    public AdventuresAffectedEvent(ArrayList<Pair<UserAdventure, Challenge>> affectedAdventures) {
        this.affectedAdventures = affectedAdventures;
    }
}
