/*
 * Renders at most one row that sums up a user's wine counts, read from the local database when the
 * adapter is built. The constructor loads the counts through ExploreFilters.forUser. getItemCount
 * shows the row only when the first count is above zero. onBindViewHolder joins all the counts
 * into one line with middle dots, and the row opens the wine list only on the signed-in user's own
 * profile.
 */
package app.core.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.core.explore.filters.ExploreFilters;
import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;

import com.soltator.CoreApplication;
import com.soltator.activities.MyWineListActivity;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

/** The user's wine collection: how many wines, ratings and wishlisted wines; one's own opens "My wines". */
public class WineCollectionAdapter extends RenderAdapter {
    public final FragmentActivity activity;
    public final long userId;
    /**
     * Replaced as a whole by setItems; nothing here notifies the adapter, so a caller that changes
     * it after display must refresh the view itself.
     */
    public List<ExploreFilters.Filter> items = new ArrayList<>();

    public WineCollectionAdapter(RenderContext context, FragmentActivity activity, long userId) {
        super(context);
        this.activity = activity;
        this.userId = userId;
        setItems(ExploreFilters.forUser(userId));
    }

    public void setItems(List<ExploreFilters.Filter> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The first filter is the all-wines count as forUser builds it: counts 0, 0, 0 give no
        // row, while 12, 3, 1 give one row.
        return items.isEmpty() || items.get(0).count == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_collection, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StringBuilder text = new StringBuilder();
        for (ExploreFilters.Filter filter : items) {
            // Any type other than all or rated falls through to the wishlisted text, so another
            // filter type would be labelled as wishlisted.
            int format = filter.type == app.account.auth.WineFilter.ALL_WINES ? R.string.profile_collection_wines
                    : filter.type == app.account.auth.WineFilter.RATED_WINES ? R.string.profile_collection_ratings : R.string.profile_collection_wishlisted;
            // No separator goes before the first piece, so counts 12, 3 and 1 give three formatted
            // texts joined as "a · b · c".
            text.append(text.length() == 0 ? "" : " · ").append(activity.getString(format, filter.count));
        }
        ((TextView) holder.itemView.findViewById(R.id.collection_counts)).setText(text);
        // Setting null on other users' profiles also clears a listener left from an earlier bind
        // of the same holder.
        holder.itemView.setOnClickListener(userId == CoreApplication.getUserId()
                ? v -> activity.startActivity(new Intent(activity, MyWineListActivity.class)) : null);
    }
}
