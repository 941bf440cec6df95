/*
 * Works out which of the user's adventure challenges a given action on a user vintage affects,
 * then posts either an AdventuresAffectedEvent with the adventure and challenge pairs or a
 * NoAdventuresAffectedEvent. The action arrives serialized under "action" and the vintage id under
 * "user vintage".
 */
package com.soltator.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.quadalio.adventures.events.challenges.AdventuresAffectedEvent;
import app.quadalio.adventures.events.challenges.NoAdventuresAffectedEvent;
import adventure.manager.AdventureHelper;
import app.database.DatabaseHelper;

import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import java.util.ArrayList;

public class CheckFlurpWorker extends ConnectedWorker {

    public CheckFlurpWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        Challenge.Action action = (Challenge.Action) deserialize(getInputData().getByteArray("action"));
        long referenceId = getInputData().getLong("user vintage", -1L);

        // Both inputs are required; a missing action or the -1 id default fails the work.
        if (action != null && referenceId != -1L) {
            // With adventures disabled the work still succeeds but posts no event.
            if (AdventureHelper.isEnabled()) {
                // The loaded vintage is passed on as is, whether or not a row was found.
                UserVintage userVintage = DatabaseHelper.getUserVintageDao().load(referenceId);
                ArrayList<androidx.core.util.Pair<UserAdventure, Challenge>> affectedAdventures = AdventureHelper.getInstance().findAffectedAdventures(userVintage, action);
                if (!affectedAdventures.isEmpty()) {
                    post(new AdventuresAffectedEvent(affectedAdventures));
                } else {
                    post(new NoAdventuresAffectedEvent());
                }
            }
            return new ListenableWorker.Result.Success();
        }
        return new ListenableWorker.Result.Failure();
    }
}
