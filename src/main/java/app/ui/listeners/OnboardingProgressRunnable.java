/*
 * Replaces the onboarding adapter's task list and animates the change by dispatching a DiffUtil
 * result to the adapter. For the BASIC level it also sets the progress view to the share of
 * completed tasks. OnboardingLoadRunnable builds it with the new rows and the completed count.
 */
package app.ui.listeners;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;

import app.ui.adapters.OnboardingTaskAdapter;
import app.ui.adapters.TaskDiffCallback;
import app.ui.onboarding.FreshInstallFlag;

import com.soltator.fragments.ProfileOnboardingFragment;

import java.util.List;

public final class OnboardingProgressRunnable implements Runnable {
    public final ProfileOnboardingFragment fragment;
    public final List items;
    /**
     * Number of completed tasks, not a row position.
     */
    public final int index;

    public OnboardingProgressRunnable(final ProfileOnboardingFragment profileOnboardingFragment, final List list, final int n) {
        this.fragment = profileOnboardingFragment;
        this.items = list;
        this.index = n;
    }

    @Override
    public final void run() {
        final ProfileOnboardingFragment fragment = this.fragment;
        final List items = this.items;
        final int index = this.index;
        final OnboardingTaskAdapter adapter = fragment.tasksAdapter;
        final List<OnboardingTaskAdapter.TaskItem> oldItems = adapter.items;
        // The adapter's list is replaced before the diff is dispatched, so the rows rebound by the
        // update callbacks already read the new items; true asks DiffUtil to detect moves.
        adapter.items = items;
        // Swap in the new items and dispatch the differences to the adapter.
        DiffUtil.calculateDiff(new TaskDiffCallback(adapter, oldItems, items), true).dispatchUpdatesTo(new AdapterListUpdateCallback(adapter));
        if (FreshInstallFlag.OnboardingType.BASIC.equals(fragment.level)) {
            // Example: 2 of 5 done gives 2 / 5 * 100 = 40; the float cast keeps integer division
            // from rounding this to 0.
            fragment.progressView.setPercentage((float) index / items.size() * 100.0F);
        }
    }
}
