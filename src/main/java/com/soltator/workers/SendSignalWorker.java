/*
 * Sends a user signal to the backend in the background. enqueueSignal serializes the SignalInput
 * into the input data and names the job from the builder's text, a group chosen by the signal
 * type's ordinal, and the signal's value. doWork() deserializes the signal and posts it with
 * sendSignal.
 */
package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.WorkerParameters;

import app.support.CommonHelpers;
import app.quadalio.api.ApiClient;

import com.soltator.jsonModels.SignalInput;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SendSignalWorker extends ConnectedWorker {

    public SendSignalWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    public static void enqueueSignal(SignalInput signal){
        Map<String, Object> urlParams = new HashMap<>();

        urlParams.put("signal_input", Data.convertPrimitiveByteArray(serialize(signal)));

        Data data = new Data(urlParams);
        Data.toByteArrayInternal(data);

        StringBuilder builder = CommonHelpers.newBuilderWith("SendSignalWorker");
        String workName;
        // Signal types are grouped by their position in the type enum
        switch(signal.type_name.ordinal()){
            case 0:
            case 1:
            case 2:
            case 9:
            case 10:
            case 11:
                workName = "Style";
                break;
            case 3:
            case 4:
                workName = "Grape";
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                workName = "Region";
                break;
            default:
                workName = "Report";
                break;
        }

        // For example, a type with ordinal 4 and value 12 appends "Grape" and then "12", and
        // REPLACE keeps one pending job per group and value. Every ordinal not listed, such as 12
        // and above, falls into "Report".
        enqueueUniqueWork(builder.append(workName).append(signal.value).toString(), data, SendSignalWorker.class, ExistingWorkPolicy.REPLACE);
    }

    @Override
    public Result doWork() {
        SignalInput signal = deserialize(getInputData().getByteArray("signal_input"));

        if(signal == null) return new Result.Failure();

        try {
            // The response is not inspected. Only an IOException retries, and a null signal fails
            // the work before any call.
            ApiClient.getInstance().getService().sendSignal(signal).execute();
        } catch (IOException e){
            Log.e("SendSignalWorker", "IOException", e);
            return new Result.Retry();
        }

        return new Result.Success();
    }
}
