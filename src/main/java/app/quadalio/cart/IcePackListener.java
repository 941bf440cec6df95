package app.quadalio.cart;

/**
 * Told when the user switches a cart's ice pack on or off, or asks what it is. Its users name
 * these two calls in two ways: each name passes on to the other unless a user overrides it.
 */
public interface IcePackListener {
    default void onIcePackToggled(boolean isChecked) {
        onIcePackChanged(isChecked);
    }

    default void onIcePackInfoClicked() {
        openIcePackInfo();
    }

    default void onIcePackChanged(boolean accepted) {
    }

    default void openIcePackInfo() {
    }
}
