/*
 * Checks ConnectedWorker's static helpers against the WorkManager that Robolectric's application
 * provides. One test enqueues a unique request under "sync" twice with REPLACE, reads each stored
 * WorkSpec, and confirms the network constraint, the input, and that the second request took the
 * first one's place. The other checks that serialize and deserialize round-trip an array, and that
 * deserialize returns null for bytes that are not a serialized object. NoopWorker gives the
 * requests a worker class that succeeds without doing anything.
 */
package com.soltator.workers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectedWorkerTest {

    public static class NoopWorker extends Worker {
        public NoopWorker(Context context, WorkerParameters params) {
            super(context, params);
        }

        @Override
        public Result doWork() {
            return Result.success();
        }
    }

    /**
     * The lookup runs on a new single-thread executor and get() blocks until it finishes, so a
     * failed lookup surfaces as an ExecutionException.
     */
    private static WorkSpec workSpec(String id) throws Exception {
        // Room refuses queries on the main thread.
        return Executors.newSingleThreadExecutor().<WorkSpec>submit(() -> WorkManagerImpl.getInstance(
                RuntimeEnvironment.getApplication()).getWorkDatabase().workSpecDao().getWorkSpec(id)).get();
    }

    /**
     * Blocks on the future of infos for every request under the name.
     */
    private static List<WorkInfo> unique(String name) throws Exception {
        return WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork(name).get();
    }

    @Test
    public void enqueuesOneConnectedRequestUnderTheNameAndReplaceSwapsIt() throws Exception {
        ConnectedWorker.enqueueUniqueWork("sync", new Data.Builder().putString("k", "first").build(),
                NoopWorker.class, ExistingWorkPolicy.REPLACE);
        List<WorkInfo> first = unique("sync");
        assertEquals(1, first.size());
        WorkSpec spec = workSpec(first.get(0).getId().toString());
        // The stored spec requires a connected network, and the input arrives unchanged under "k".
        assertEquals(NetworkType.CONNECTED, spec.constraints.getRequiredNetworkType());
        assertEquals("first", spec.input.getString("k"));

        ConnectedWorker.enqueueUniqueWork("sync", new Data.Builder().putString("k", "second").build(),
                NoopWorker.class, ExistingWorkPolicy.REPLACE);
        List<WorkInfo> second = unique("sync");
        assertEquals(1, second.size());
        // With REPLACE, only one request is listed under the name, and it has a new id holding the
        // second input.
        assertNotEquals(first.get(0).getId(), second.get(0).getId());
        assertEquals("second", workSpec(second.get(0).getId().toString()).input.getString("k"));
    }

    @Test
    public void serializeRoundTripsAndDeserializeRejectsNonObjects() {
        String[] value = {"a", "b"};
        assertArrayEquals(value, (String[]) ConnectedWorker.deserialize(ConnectedWorker.serialize(value)));
        // Three arbitrary bytes are not a serialized stream, so the result is null rather than an
        // exception.
        assertNull(ConnectedWorker.deserialize(new byte[] {1, 2, 3}));
    }
}
