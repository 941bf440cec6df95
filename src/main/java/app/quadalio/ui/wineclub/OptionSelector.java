/*
 * Builds a vertical column of option rows inside the container by driving WineClubOptionsAdapter
 * by hand: each row's view holder is created and bound outside any RecyclerView. A tap rebuilds
 * the whole column with the tapped index selected, then reports that index to the callback.
 */
package app.quadalio.ui.wineclub;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.jsonModels.WineClubOptions;

import java.util.List;

import app.checkout.wineclub.WineClubOptionsAdapter;
import soltator.web.app.R;

/** Shows a wine club's price tiers in a container, one row each with the chosen one marked; a tap chooses another. */
public class OptionSelector {

    public interface OptionSelectorCallback {
        void onOptionSelect(int position);
    }

    public static void populate(final ViewGroup container, final List<WineClubOptions> options, int selected, final OptionSelectorCallback callback) {
        LinearLayout rows = new LinearLayout(container.getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        // Clearing first means that a repeated populate replaces the earlier column instead of
        // stacking a second one.
        container.removeAllViews();
        container.addView(rows);
        WineClubOptionsAdapter adapter = new WineClubOptionsAdapter(options);
        for (int i = 0; i < options.size(); i++) {
            final int position = i;
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(rows, 0);
            adapter.onBindViewHolder(row, i);
            // A selected value outside 0 to size-1, such as -1, leaves every row unmarked.
            row.itemView.setBackgroundResource(i == selected ? R.color.wine_club_option_selected : R.color.wine_club_option);
            row.itemView.setOnClickListener(v -> {
                populate(container, options, position, callback);
                callback.onOptionSelect(position);
            });
            rows.addView(row.itemView);
        }
    }

    public static void bind(ViewGroup container, List<WineClubOptions> options, int selected, OptionSelectorCallback callback) {
        populate(container, options, selected, callback);
    }
}
