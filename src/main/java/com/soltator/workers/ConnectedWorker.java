/*
 * Base for background jobs that call the server: subclasses implement doWork, and the static
 * helpers let callers queue one worker under a unique name that WorkManager runs only while a
 * network connection is available. enqueueUniqueWork builds a one-time request with a CONNECTED
 * constraint and the caller's input Data, then hands it to WorkManager's internal continuation
 * under the given name and existing-work policy. serialize and deserialize convert objects to and
 * from Java serialization bytes, logging failures instead of throwing. post forwards an object to
 * the default EventBus so subclasses can announce results.
 */
package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.soltator.CoreApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public abstract class ConnectedWorker extends Worker {

    public ConnectedWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /**
     * The policy decides what happens when work under the same name is already pending; for
     * example, REPLACE cancels the queued request. CoreApplication.app must be set, or the
     * requireNonNull check below throws.
     */
    public static void enqueueUniqueWork(String uniqueWorkName, Data data, Class<? extends ListenableWorker> workerClass, ExistingWorkPolicy workInsertMode) {
        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints = constraintsBuilder.build();
        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(workerClass);
        requestBuilder.setConstraints(constraints);
        requestBuilder.setInputData(data);
        OneTimeWorkRequest oneTimeWorkRequest = requestBuilder.build();
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(CoreApplication.app);
        Objects.requireNonNull(workManager);
        List<OneTimeWorkRequest> requests = Collections.singletonList(oneTimeWorkRequest);
        if (requests.isEmpty()) {
            throw new IllegalArgumentException("beginUniqueWork needs at least one OneTimeWorkRequest.");
        }
        // The null parent list means this continuation waits on no earlier work.
        new WorkContinuationImpl(workManager, uniqueWorkName, workInsertMode, requests, null).enqueue();
    }

    @SuppressWarnings("unchecked")
    public static <T> T deserialize(byte[] bytes) {
        ObjectInputStream oi = null;
        Object o;
        try {
            oi = new ObjectInputStream(new ByteArrayInputStream(bytes));
            o = oi.readObject();
        } catch (ClassNotFoundException | IOException e) {
            Log.e("ConnectedWorker", "IOException", e);
            o = null;
        } finally {
            if (oi != null) {
                try {
                    oi.close();
                } catch (IOException ex) {
                    Log.e("ConnectedWorker", "IOException", ex);
                }
            }
        }
        return (T) o;
    }

    /**
     * On a write failure the error is logged and whatever bytes were written so far are returned,
     * possibly an empty array.
     */
    public static byte[] serialize(Serializable object) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(byteArrayOutputStream);
            out.writeObject(object);
        } catch (IOException e) {
            Log.e("ConnectedWorker", "IOException", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    Log.e("ConnectedWorker", "IOException", ex);
                }
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    public void post(Object object) {
        EventBus.getDefault().post(object);
    }
}
