/*
 * Records each added job as a row in job_holder, then hands it to one daemon thread that deletes
 * the row and runs the job. Jobs run one at a time in the order they were added. A job that throws
 * is logged and passed to onFailed with FAILED.
 */
package app.jobs;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.soltator.CoreApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Application's job queue: runs its jobs one after the other on one background thread, and keeps
 * the jobs waiting to run in its database db_default_job_manager (table job_holder).
 */
public class JobQueue {
    private static final String TAG = "JobQueue";

    /**
     * A single thread keeps jobs from overlapping and keeps their order; being a daemon, it does
     * not hold the process open.
     */
    private final ExecutorService thread = Executors.newSingleThreadExecutor(runnable -> {
        Thread jobThread = new Thread(runnable, "job-queue");
        jobThread.setDaemon(true);
        return jobThread;
    });

    public static SQLiteDatabase database() {
        SQLiteDatabase database = CoreApplication.instance.openOrCreateDatabase("db_default_job_manager", 0, null);
        // The table is created on every open, so the first call on a fresh install finds it.
        database.execSQL("CREATE TABLE IF NOT EXISTS job_holder (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_id TEXT, class_name TEXT)");
        return database;
    }

    public void addJob(SerialJob job) {
        ContentValues row = new ContentValues();
        row.put("group_id", job.group);
        row.put("class_name", job.getClass().getName());
        long id;
        // The database is opened and closed around each single use.
        try (SQLiteDatabase database = database()) {
            id = database.insert("job_holder", null, row);
        }
        thread.execute(() -> {
            try (SQLiteDatabase database = database()) {
                // The row is removed before the job runs, so a job that throws does not leave its
                // row behind.
                database.delete("job_holder", "_id = ?", new String[] {String.valueOf(id)});
            }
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
