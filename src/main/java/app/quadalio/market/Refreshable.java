package app.quadalio.market;

/** A screen that can load its content again. */
public interface Refreshable {
    void onRefresh();
}
