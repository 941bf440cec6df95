/*
 * Fills a single profile row with the user's follower and following counts and the number of wines
 * downloaded to the device, each placed in its own format string. Counts are read when the row
 * binds, so rebinding after the user or downloadedWineCount changes shows the new numbers.
 */
package app.core.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;

import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserStatistics;

import soltator.web.app.R;

/** One's own statistics: followers, followings, ratings and the wines kept on this device. */
public class StatisticsAdapter extends RenderAdapter {
    public final User user;
    public final FragmentActivity activity;
    /**
     * Null until known; shown as 0 in the meantime.
     */
    public Integer downloadedWineCount;

    public StatisticsAdapter(User user, RenderContext context, FragmentActivity activity, Integer downloadedWineCount) {
        super(context);
        this.user = user;
        this.activity = activity;
        this.downloadedWineCount = downloadedWineCount;
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, even when the user has no statistics.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_statistics, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Missing statistics, or a missing count within them, show as 0 rather than leaving the
        // field blank.
        UserStatistics statistics = user.getUserStatistics();
        ((TextView) holder.itemView.findViewById(R.id.followers_count)).setText(activity.getString(R.string.profile_followers,
                statistics == null || statistics.getFollowers_count() == null ? 0 : statistics.getFollowers_count()));
        ((TextView) holder.itemView.findViewById(R.id.followings_count)).setText(activity.getString(R.string.profile_followings,
                statistics == null || statistics.getFollowings_count() == null ? 0 : statistics.getFollowings_count()));
        ((TextView) holder.itemView.findViewById(R.id.downloaded_count)).setText(activity.getString(R.string.profile_downloaded_wines,
                downloadedWineCount == null ? 0 : downloadedWineCount));
    }
}
