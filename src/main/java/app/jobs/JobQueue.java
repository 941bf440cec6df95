package app.jobs;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The Application's job queue: runs its jobs one after the other on one background thread. */
public class JobQueue {
    private static final String TAG = "JobQueue";

    private final ExecutorService thread = Executors.newSingleThreadExecutor(runnable -> {
        Thread jobThread = new Thread(runnable, "job-queue");
        jobThread.setDaemon(true);
        return jobThread;
    });

    public void addJob(SerialJob job) {
        thread.execute(() -> {
            try {
                job.run();
            } catch (Throwable throwable) {
                Log.e(TAG, job.getClass().getSimpleName() + " of " + job.group + " failed", throwable);
                job.onFailed(SerialJob.FAILED, throwable);
            }
        });
    }

    public void add(SerialJob job) {
        addJob(job);
    }
}
