/*
 * Runnable that takes the onboarding step out of the home feed adapter, clears the profile store's
 * items and refreshes that store. It then redraws the whole feed, whether or not an onboarding
 * step was found.
 */
package app.ui.listeners;

import app.quadalio.adapters.HomeFeedAdapter;
import app.quadalio.data.ProfileStore;

import com.soltator.fragments.HomeFeedFragment;

import java.util.Iterator;

public final class HomeFeedOnboardingReset implements Runnable {
    public final HomeFeedFragment fragment;

    public HomeFeedOnboardingReset(HomeFeedFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        HomeFeedFragment feedFragment = this.fragment;
        HomeFeedAdapter adapter = feedFragment.adapter;
        // Holds the adapter's lock for the whole scan, so other code that synchronizes on the
        // adapter cannot change steps midway.
        synchronized (adapter) {
            Iterator<HomeFeedAdapter.OnboardingStep> iterator = adapter.steps.iterator();

            // Drops the onboarding entry, if present, and clears the stored items
            while (iterator.hasNext()) {
                HomeFeedAdapter.OnboardingStep step = iterator.next();
                if (HomeFeedAdapter.OnboardingStep.ONBOARDING.equals(step)) {
                    // This removes through the list, not the iterator. The break right after it is
                    // what keeps the iterator from being advanced over a changed list. Only the
                    // first matching step is removed.
                    adapter.steps.remove(step);
                    ProfileStore store = adapter.profileStore;
                    synchronized (store) {
                        store.items.clear();
                    }

                    // Runs after the store's lock is released, so the refresh does not run while
                    // this code holds that lock.
                    adapter.profileStore.refresh();
                    break;
                }
            }
        }

        // Runs outside the adapter lock, after the step list has settled.
        feedFragment.adapter.notifyDataSetChanged();
    }
}
