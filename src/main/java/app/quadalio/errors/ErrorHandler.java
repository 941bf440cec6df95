package app.quadalio.errors;

/** A screen told that a step failed. */
public interface ErrorHandler {
    void onError();
}
