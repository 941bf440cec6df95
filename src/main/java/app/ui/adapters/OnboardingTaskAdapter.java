/*
 * Shows a list of TaskItem rows, each with its title resource and a complete or incomplete check
 * icon. The owner sets the items list, and the adapter never notifies changes itself. A tap on a
 * row starts ProfileOnboardingActivity with the adapter's onboarding level under "onboarding type"
 * and the task's page under "initial page".
 */
package app.ui.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.onboarding.FreshInstallFlag;

import com.soltator.activities.ProfileOnboardingActivity;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

/** The onboarding checklist: each task, ticked when done; a tap opens the task's onboarding page. */
public class OnboardingTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fixed row data: a string resource for the title, whether the task is done, and its page.
     */
    public static class TaskItem {
        public final int titleRes;
        public final boolean completed;
        /** The task's page among its level's onboarding pages. */
        public final int page;

        public TaskItem(int titleRes, boolean completed, int page) {
            this.titleRes = titleRes;
            this.completed = completed;
            this.page = page;
        }
    }

    /**
     * The same for every row; sent with each tap, along with the row's page.
     */
    public final FreshInstallFlag.OnboardingType level;
    public List<TaskItem> items = new ArrayList<>();

    public OnboardingTaskAdapter(FreshInstallFlag.OnboardingType level) {
        this.level = level;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract; the row's views are
        // looked up again on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_onboarding_task, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaskItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(item.titleRes);
        ((ImageView) holder.itemView.findViewById(R.id.check)).setImageResource(
                item.completed ? R.drawable.ic_circle_check_complete : R.drawable.ic_circle_check_incomplete);
        // The lambda captures this row's item, and a new one is set on each bind, so a reused
        // holder opens its current task's page.
        holder.itemView.setOnClickListener(v -> v.getContext().startActivity(new Intent(v.getContext(), ProfileOnboardingActivity.class)
                .putExtra("onboarding type", level).putExtra("initial page", item.page)));
    }
}
