package app.quadalio.helpers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work off the main thread: on a pool of its own, or on the shared one with execute(..). */
public class BackgroundExecutor {
    private static final ExecutorService SHARED = Executors.newCachedThreadPool();

    public final ExecutorService pool = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        SHARED.execute(runnable);
    }
}
