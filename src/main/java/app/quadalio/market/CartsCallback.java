package app.quadalio.market;

/** The screen around the carts overview: told when no cart is left, it loads the carts again. */
public interface CartsCallback extends Refreshable {

    default void onNoCarts() {
        onRefresh();
    }
}
