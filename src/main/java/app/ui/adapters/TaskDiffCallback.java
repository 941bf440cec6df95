/*
 * Lets DiffUtil match two snapshots of onboarding task rows: a row keeps its identity through its
 * titleRes, and only its completed flag decides whether it must be bound again.
 */
package app.ui.adapters;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/** Compares the onboarding task lists before and after a refresh: a task is its title, its content whether it is done. */
public class TaskDiffCallback extends DiffUtil.Callback {
    public final OnboardingTaskAdapter adapter;
    public final List<OnboardingTaskAdapter.TaskItem> oldItems;
    public final List<OnboardingTaskAdapter.TaskItem> newItems;

    public TaskDiffCallback(OnboardingTaskAdapter adapter, List<OnboardingTaskAdapter.TaskItem> oldItems, List newItems) {
        this.adapter = adapter;
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        // Identity is the title resource, so a task whose completed flag flips from false to true
        // stays the same item, and DiffUtil reports a change at its position rather than a removal
        // and an insertion.
        return oldItems.get(oldPosition).titleRes == newItems.get(newPosition).titleRes;
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        return oldItems.get(oldPosition).completed == newItems.get(newPosition).completed;
    }
}
