/*
 * Renders a single profile section that holds two nested lists: the adventure badges in a
 * horizontal strip and the started adventures in a vertical list. Both nested adapters are created
 * once in the constructor and attached when the section's view is built, so they outlive view
 * recycling. The section shows on the signed-in user's own profile, or on another profile when the
 * adventures list is non-empty. The library button shows only on one's own profile.
 */
package app.core.adventures.section;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.adventures.list.StartedAdventureAdapter;
import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.wine_adventure.activities.AdventureLibraryActivity;

import java.util.ArrayList;
import java.util.List;

import wine.adventure.ui.ProfileAdventureAdapter;

import soltator.web.app.R;

/**
 * The profile's adventure band: the badges of the user's adventures, one's own started ones and
 * a way to the adventure library.
 */
public class AdventureAdapter extends RenderAdapter {
    public final FragmentActivity activity;
    public final long userId;
    /**
     * Only whether it is empty is read here, to decide whether the section shows on another user's
     * profile.
     */
    public List<UserAdventure> adventures = new ArrayList<>();
    public List<UserAdventure> startedAdventures = new ArrayList<>();
    public final ProfileAdventureAdapter adventureListAdapter;
    public final StartedAdventureAdapter startedAdventureListAdapter;

    public AdventureAdapter(RenderContext context, FragmentActivity activity, long userId) {
        super(context);
        this.activity = activity;
        this.userId = userId;
        adventureListAdapter = new ProfileAdventureAdapter(activity, userId);
        startedAdventureListAdapter = new StartedAdventureAdapter(activity);
    }

    public boolean isOwnProfile() {
        // Compared against the signed-in user's id on every call, so a change of sign-in between
        // calls changes the result.
        return userId == CoreApplication.getUserId();
    }

    /** The lists were replaced: the band shows them (and appears or goes). */
    public void onListsChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One's own profile always gets the section, even with no adventures, which keeps the
        // library link reachable; another user's profile needs at least one adventure.
        return isOwnProfile() || !adventures.isEmpty() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_adventures, parent, false);
        RecyclerView badges = view.findViewById(R.id.adventures);
        // Each RecyclerView gets its own layout manager, because a LayoutManager can be attached
        // to only one RecyclerView.
        badges.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        badges.setAdapter(adventureListAdapter);
        RecyclerView started = view.findViewById(R.id.started_adventures);
        started.setLayoutManager(new LinearLayoutManager(activity));
        started.setAdapter(startedAdventureListAdapter);
        // The click listener is set once, when the view is created; binds change only the button's
        // visibility.
        view.findViewById(R.id.adventure_library).setOnClickListener(v -> activity.startActivity(new Intent(activity, AdventureLibraryActivity.class)));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Set on every bind because isOwnProfile is checked again each time.
        holder.itemView.findViewById(R.id.adventure_library).setVisibility(isOwnProfile() ? View.VISIBLE : View.GONE);
    }
}
