/*
 * Opens the adventure screen for the tile that was tapped, looking up the adventure by the
 * holder's current adapter position.
 */
package wine.adventure.ui;

import android.content.Intent;
import android.view.View;

import com.soltator.wine_adventure.activities.WineAdventureActivity;

/** Opens the adventure of a badge tile. */
public final class ProfileAdventureClickListener implements View.OnClickListener {
    public final ProfileAdventureAdapter adapter;
    public final ProfileAdventureAdapter.ProfileAdventureViewHolder holder;

    public ProfileAdventureClickListener(ProfileAdventureAdapter adapter, ProfileAdventureAdapter.ProfileAdventureViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // -1 is RecyclerView.NO_POSITION, returned when the holder was removed or its position is
        // not yet known; such taps do nothing.
        int position = holder.getAdapterPosition();
        if (position != -1) {
            Intent intent = new Intent(adapter.activity, WineAdventureActivity.class);
            // The position indexes adapter.adventures, so that list must match the rows shown.
            intent.putExtra(WineAdventureActivity.ARG_ADVENTURE_ID, adapter.adventures.get(position).adventure.getId());
            adapter.activity.startActivity(intent);
        }
    }
}
