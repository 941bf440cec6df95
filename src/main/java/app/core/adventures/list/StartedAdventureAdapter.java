/*
 * Plain RecyclerView adapter over a list of started adventures, with one row per entry showing its
 * name and completed progress. The owner fills the public items list, and the adapter keeps no
 * other state. A tap on a row starts the adventure screen with that adventure's id.
 */
package app.core.adventures.list;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.wine_adventure.activities.WineAdventureActivity;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

/** The user's started adventures, each with how far they are; a tap opens the adventure. */
public class StartedAdventureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    /**
     * Set directly by the owning code; after replacing or changing it, the owner must call a
     * notify method, because this adapter never does.
     */
    public List<UserAdventure> items = new ArrayList<>();

    public StartedAdventureAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the row's
        // views are looked up again on every bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_started_adventure, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserAdventure userAdventure = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(userAdventure.adventure.name);
        ((TextView) holder.itemView.findViewById(R.id.progress)).setText(
                activity.getString(R.string.profile_adventure_progress, userAdventure.getCompletedProgress()));
        // The id is read when the listener is built, so each row opens the adventure bound to it
        // at that time; rebinding installs a new listener.
        holder.itemView.setOnClickListener(v -> activity.startActivity(new Intent(activity, WineAdventureActivity.class)
                .putExtra(WineAdventureActivity.ARG_ADVENTURE_ID, userAdventure.adventure.getId())));
    }
}
