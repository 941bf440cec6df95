package app.quadalio.callbacks;

/** Told when a task is done. */
public interface TaskCallback {
    void onDone();
}
