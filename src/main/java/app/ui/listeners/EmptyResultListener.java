/*
 * Shared callback that ignores its flag and both strings.
 */
package app.ui.listeners;

public final class EmptyResultListener implements b.o.a.a_2.a_3 {
    /**
     * Has no state, so one instance serves every caller.
     */
    public static final EmptyResultListener INSTANCE = new EmptyResultListener();

    public final void a(boolean value, String first, String second) {
    }
}
