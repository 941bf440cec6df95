package app.quadalio.network;

/** Told when the network comes and goes. */
public interface ConnectionListener {
    void onConnected();

    void onDisconnected();
}
