/*
 * Loads rows for the fragment's object type on the thread that runs it. It then swaps the rows
 * into the adapter on the main thread and notifies the adapter before telling the fragment.
 */
package app.quadalio.data.tasks;

import android.os.Handler;
import android.os.Looper;

import app.quadalio.data.TasteProfile;

import com.soltator.marketsection.fragments.BaseUPPFragment;

import java.util.List;

/** Loads a taste-profile list's rows off the main thread, then hands them to its adapter there. */
public class TasteProfileLoader implements Runnable {
    public final BaseUPPFragment fragment;

    public TasteProfileLoader(BaseUPPFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<TasteProfile.Item> items = fragment.loadItems(fragment.objectType);
        // Adapter updates and notifications belong on the main thread, which is why the work is
        // posted to the main looper.
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (fragment.adapter) {
                fragment.adapter.items = items;
            }
            fragment.adapter.notifyDataSetChanged();
            fragment.onDataUpdated();
        });
    }
}
