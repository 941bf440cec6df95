package app.soltator.listeners;

/** The outcome of saving the credentials to the device's credential store. */
public interface SaveCallback {
    void onSuccess();

    void onFailure();
}
