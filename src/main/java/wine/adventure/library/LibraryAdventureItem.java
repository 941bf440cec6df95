/*
 * Renders one library section as a single composite row that lists its adventures as text rows,
 * each opening the adventure screen when tapped. The owner fills adventures, and clears opens for
 * a section whose rows should not open, before the row is bound. An empty list gives the section
 * no row at all.
 */
package wine.adventure.library;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;
import app.support.CommonHelpers;

import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.activities.WineAdventureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of the library (active, available or coming soon): its icon, title and subtitle
 * over its adventures. A section without adventures shows nothing; a coming-soon adventure does
 * not open.
 */
public class LibraryAdventureItem extends RenderAdapter<LibraryAdventureItem.SectionViewHolder> {
    public final Activity activity;
    public final int iconRes;
    public final int titleRes;
    public final int subtitleRes;
    /**
     * Mutable and read on every bind; fill or replace it before the row is bound, because both
     * getItemCount and the rows follow it.
     */
    public List<UserAdventure> adventures = new ArrayList<>();
    /**
     * Read on each bind: rows bound while it is false get no click listener.
     */
    public boolean opens = true;

    public LibraryAdventureItem(RenderContext renderContext, Activity activity, int iconRes, int titleRes, int subtitleRes) {
        super(renderContext);
        this.activity = activity;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
    }

    @Override
    public int getItemCount() {
        // The whole section is one row, so an empty section, for example one with no coming-soon
        // adventures, renders zero rows.
        return adventures.isEmpty() ? 0 : 1;
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent) {
        return new SectionViewHolder(CommonHelpers.inflateView(parent, R.layout.library_adventure_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SectionViewHolder holder = (SectionViewHolder) viewHolder;
        holder.icon.setImageResource(iconRes);
        holder.title.setText(titleRes);
        holder.subtitle.setText(subtitleRes);
        // A recycled holder still has the rows from its last bind; clearing them first keeps them
        // from piling up.
        holder.adventures.removeAllViews();
        for (UserAdventure userAdventure : adventures) {
            // Inflated against the container to get its layout params but not attached, so the
            // addView below adds it exactly once.
            TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.library_adventure_row, holder.adventures, false);
            row.setText(userAdventure.adventure.name);
            if (opens) {
                // The lambda captures this row's adventure, so each row opens its own adventure
                // id.
                row.setOnClickListener(v -> {
                    Intent intent = new Intent(activity, WineAdventureActivity.class);
                    intent.putExtra(WineAdventureActivity.ARG_ADVENTURE_ID, userAdventure.adventure.getId());
                    activity.startActivity(intent);
                });
            }
            holder.adventures.addView(row);
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;
        public final TextView subtitle;
        public final LinearLayout adventures;

        public SectionViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            adventures = itemView.findViewById(R.id.adventures);
        }
    }
}
