/*
 * View holder for one winery search card: the constructor inflates the card layout for the parent
 * and looks up its name, country, wine count, card and right-side views once.
 */
package winery.search.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.usercorrections.R;

/**
 * {@link RecyclerView.ViewHolder} class for custom layout used by {@link WineryResultsAdapter}
 */
public class WineryViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView countryView;
    public final TextView winesCountView;
    public final View cardView;
    /**
     * Shown or hidden as a whole by the adapter depending on the wine count.
     */
    public final RelativeLayout rightLayout;

    public WineryViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the item view to the parent itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.winery_search_card, parent, false));
        nameView = itemView.findViewById(R.id.wineryName);
        countryView = itemView.findViewById(R.id.country);
        winesCountView = itemView.findViewById(R.id.txtNoOfWines);
        cardView = itemView.findViewById(R.id.cardView);
        rightLayout = itemView.findViewById(R.id.llRight);
    }

}
