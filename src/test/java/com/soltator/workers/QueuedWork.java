package com.soltator.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import app.account.auth.AuthApi;
import app.jobs.SerialJob;

import com.soltator.CoreApplication;

import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** For tests: signs in, runs work as its enqueuer queued it, waits for the job queue, records events. */
public final class QueuedWork {

    /** Events posted while registered. */
    public static final class Events {
        final List<Object> posted = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(Object event) {
            posted.add(event);
        }

        /** The first event of the type, waiting for it a while. */
        public <T> T get(Class<T> type) throws InterruptedException {
            for (int i = 0; i < 100; i++) {
                for (Object event : posted) {
                    if (type.isInstance(event)) {
                        return type.cast(event);
                    }
                }
                Thread.sleep(50);
                // answers of enqueued calls arrive on the main looper
                shadowOf(Looper.getMainLooper()).idle();
            }
            throw new AssertionError("No " + type.getSimpleName() + " in " + posted);
        }
    }

    /** Signs the seeded user in: access token and the id the app keeps. */
    public static void signIn(String email, String password, long userId) throws Exception {
        AuthApi.loginWithPassword(email, password);
        CoreApplication.instance.getPreferences().edit().putLong("userId", userId).commit();
    }

    /** The newest request queued under the unique name. */
    static WorkInfo info(String uniqueName) throws Exception {
        List<WorkInfo> infos = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork(uniqueName).get();
        return infos.get(infos.size() - 1);
    }

    /** Builds the newest request's worker with the request's input, as WorkManager does, and runs it. */
    public static ListenableWorker.Result run(String uniqueName) throws Exception {
        return run(uniqueName, Worker.class);
    }

    /** The same, for the newest request of the worker class under the name. */
    public static ListenableWorker.Result run(String uniqueName, Class<? extends Worker> type) throws Exception {
        WorkSpec spec = null;
        for (WorkInfo info : WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork(uniqueName).get()) {
            WorkSpec candidate = Executors.newSingleThreadExecutor().submit(() -> WorkManagerImpl.getInstance(
                    RuntimeEnvironment.getApplication()).getWorkDatabase().workSpecDao().getWorkSpec(info.getId().toString())).get();
            spec = type.isAssignableFrom(Class.forName(candidate.workerClassName)) ? candidate : spec;
        }
        WorkerParameters parameters = new WorkerParameters(UUID.fromString(spec.id), spec.input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        return ((Worker) Class.forName(spec.workerClassName).getConstructor(Context.class, WorkerParameters.class)
                .newInstance(RuntimeEnvironment.getApplication(), parameters)).doWork();
    }

    /** Waits until the job queue has run the jobs added before. */
    public static void drainJobs() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        CoreApplication.jobManager.addJob(new SerialJob(0, "test") {
            @Override
            public void run() {
                done.countDown();
            }
        });
        if (!done.await(20, TimeUnit.SECONDS)) {
            throw new AssertionError("The job queue did not finish");
        }
    }
}
