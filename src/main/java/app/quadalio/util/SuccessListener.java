package app.quadalio.util;

/** Told when a request it waits for has succeeded. */
public interface SuccessListener {
    void onSuccess();
}
