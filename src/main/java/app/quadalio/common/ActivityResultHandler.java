/*
 * One shared instance passes each activity result to every listener registered in its public list,
 * in the order they were added.
 */
package app.quadalio.common;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** Hands the main screen's activity results on to the parts that wait for one. */
public class ActivityResultHandler {

    public interface Listener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private static final ActivityResultHandler INSTANCE = new ActivityResultHandler();
    public final List<Listener> listeners = new ArrayList<>();

    public static ActivityResultHandler getInstance() {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The loop runs over a copy, so a listener can add or remove listeners during dispatch
        // without a ConcurrentModificationException.
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
