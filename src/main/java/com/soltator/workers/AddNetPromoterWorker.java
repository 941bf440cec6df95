/*
 * Sends the stored net promoter score to the API in the background. enqueue reads the score from
 * preferences (-1 when unset), packs it together with the shared flag and the serialized prompt
 * type into input Data, and queues unique work named from all three values. doWork reads the
 * values back, calls addPromoterScore and asks for a retry on an IOException.
 */
package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.quadalio.api.ApiClient;

import app.support.CommonHelpers;
import com.soltator.CoreApplication;
import com.soltator.restmanager.jsonModels.NetPromoterType;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AddNetPromoterWorker extends ConnectedWorker {

    public AddNetPromoterWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void enqueue(boolean shared, NetPromoterType type) {
        // -1 stands for no score recorded.
        int promoterScore = CoreApplication.instance.getPreferences().getInt("pref_net_promoter_score", -1);
        Map<String, Object> inputValues = new HashMap<>();
        inputValues.put("score", promoterScore);
        inputValues.put("shared", shared);
        inputValues.put("type", Data.convertPrimitiveByteArray(serialize(type)));
        Data input = new Data(inputValues);

        Data.toByteArrayInternal(input);
        // The work name combines type, score and flag, so an identical pending submission is
        // replaced rather than duplicated.
        enqueueUniqueWork(CommonHelpers.newBuilderWith("AddNetPromoterWorker")
                        .append(type.name())
                        .append(promoterScore)
                        .append(shared)
                        .toString(),
                input, AddNetPromoterWorker.class, ExistingWorkPolicy.REPLACE);
    }

    @Override
    public ListenableWorker.Result doWork() {
        int score = getInputData().getInt("score", -1);
        boolean sharing = getInputData().getBoolean("shared", false);
        NetPromoterType type = (NetPromoterType) deserialize(getInputData().getByteArray("type"));
        // Input whose type cannot be deserialized fails the work at once.
        if (type == null) {
            return new ListenableWorker.Result.Failure();
        }
        // A missing score (-1) is also sent as null, the same as a refused prompt.
        try {
            // A refused prompt is reported without a score
            ApiClient.getInstance().getService().addPromoterScore(type == NetPromoterType.refused || score == -1 ? null : score, null, sharing, type).execute();
        } catch (IOException e) {
            Log.e("AddNetPromoterWorker", "IOException", e);
            // Only network failures retry; the response status is not checked, so a server-side
            // error still ends as success.
            return new ListenableWorker.Result.Retry();
        }
        return new ListenableWorker.Result.Success();
    }
}
