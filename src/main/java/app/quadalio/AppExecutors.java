package app.quadalio;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** A background thread for loading, and the main thread for showing what was loaded. */
public class AppExecutors {
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final Executor mainThread = new Handler(Looper.getMainLooper())::post;
}
