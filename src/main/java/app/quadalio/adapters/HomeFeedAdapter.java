/*
 * Lists the friends feed behind an optional onboarding card. Rows below steps.size() are steps,
 * and the rows after them map to items shifted by that count. With one step and three items,
 * getItemCount is 4 and row 2 binds items.get(1). The card is added only in the constructor; its
 * close button saves a flag and posts a HomeFeedOnboardingReset for the fragment.
 */
package app.quadalio.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.data.ProfileStore;
import app.ui.listeners.HomeFeedOnboardingReset;

import com.soltator.CoreApplication;
import com.soltator.fragments.HomeFeedFragment;
import com.soltator.jsonModels.FeedItem;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

/** The friends feed: an onboarding card (while the user has steps left), then the feed's items. */
public class HomeFeedAdapter extends RecyclerView.Adapter<HomeFeedAdapter.Holder> {

    public enum OnboardingStep {
        ONBOARDING
    }

    public final HomeFeedFragment fragment;
    public final List<OnboardingStep> steps = new ArrayList<>();
    public final ProfileStore profileStore = new ProfileStore();
    public final List<FeedItem> items = new ArrayList<>();

    public HomeFeedAdapter(HomeFeedFragment fragment) {
        this.fragment = fragment;
        profileStore.refresh();
        // profileStore is refreshed just before its items are read here. An empty store or a saved
        // "feed_onboarding_closed" flag leaves steps empty, so the feed starts at row 0.
        if (!profileStore.items.isEmpty() && !CoreApplication.instance.getPreferences().getBoolean("feed_onboarding_closed", false)) {
            steps.add(OnboardingStep.ONBOARDING);
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView text;

        public Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.feed_item_title);
            text = itemView.findViewById(R.id.feed_item_text);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 inflates the onboarding layout and type 1 the feed item layout; onBindViewHolder
        // checks the same boundary again.
        return position < steps.size() ? 0 : 1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(viewType == 0 ? R.layout.item_feed_onboarding : R.layout.item_feed, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (position < steps.size()) {
            holder.text.setText(android.text.TextUtils.join("\n", profileStore.items));
            holder.itemView.findViewById(R.id.feed_onboarding_close).setOnClickListener(v -> {
                CoreApplication.instance.getPreferences().edit().putBoolean("feed_onboarding_closed", true).apply();
                // Posting queues the reset on the view's message queue, so it runs after this
                // click handler returns.
                v.post(new HomeFeedOnboardingReset(fragment));
            });
            return;
        }
        FeedItem item = items.get(position - steps.size());
        holder.title.setText(item.user_alias);
        // likes_count picks the plural form and is also the second format argument, after the
        // item's text.
        holder.text.setText(holder.itemView.getResources().getQuantityString(R.plurals.feed_item_text, item.likes_count, item.text, item.likes_count));
    }

    @Override
    public int getItemCount() {
        return steps.size() + items.size();
    }
}
