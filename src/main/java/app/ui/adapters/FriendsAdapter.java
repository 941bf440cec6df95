/*
 * Holds a list of FriendUserItem and an optional empty row after it. addItems clears the list on
 * the first page and always hides the empty row; setEmptyViewVisible toggles it, and both redraw
 * the whole list. View type 0 is a user row from item_friend_user, type 1 the empty row from
 * item_friends_empty, which is never bound. A user row is filled by its holder and gets its button
 * state from FriendActionHelper. Both of its buttons go to the item's onFollowClick.
 */
package app.ui.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.navigation.ProfileNavigator;
import app.ui.friendactions.FriendActionHelper;

import com.soltator.activities.StoriesActivity;
import com.soltator.jsonModels.BasicUser;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

/** Users found by name or on a social network; one row saying none were found when empty. */
public class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.UserHolder> {
    public final List<FriendUserItem> items = new ArrayList<>();
    /**
     * When true, getItemCount counts one row past the users.
     */
    public boolean emptyViewVisible;

    /** Adds a page of users; the first page replaces the users shown. */
    public void addItems(List<FriendUserItem> page, boolean firstPage) {
        if (firstPage) {
            items.clear();
        }
        items.addAll(page);
        // Any page that arrives hides the empty row, even one with no users.
        emptyViewVisible = false;
        notifyDataSetChanged();
    }

    public void setEmptyViewVisible(boolean visible) {
        emptyViewVisible = visible;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With 3 users and the empty row shown the count is 4, and position 3 gets view type 1.
        return items.size() + (emptyViewVisible ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? 0 : 1;
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserHolder(LayoutInflater.from(parent.getContext()).inflate(
                viewType == 0 ? R.layout.item_friend_user : R.layout.item_friends_empty, parent, false));
    }

    @Override
    public void onBindViewHolder(UserHolder holder, int position) {
        // The empty row has nothing to bind.
        if (position >= items.size()) {
            return;
        }
        FriendUserItem item = items.get(position);
        holder.bind(item.user);
        FriendActionHelper.updateFollowState(item.user.id, item.user.visibility, item.user.relationship,
                holder.followButton, holder.requestButton);
        // Both buttons share one handler, which picks the action from the relationship.
        holder.followButton.setOnClickListener(item::onFollowClick);
        holder.requestButton.setOnClickListener(item::onFollowClick);
    }

    /** A user's row: its name and followers; a tap opens the profile, the picture the stories. */
    public static class UserHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView alias;
        public final TextView followers;
        public final ToggleButton followButton;
        public final ToggleButton requestButton;

        public UserHolder(View view) {
            super(view);
            image = view.findViewById(R.id.user_image);
            alias = view.findViewById(R.id.user_alias);
            followers = view.findViewById(R.id.user_followers);
            followButton = view.findViewById(R.id.follow_button);
            requestButton = view.findViewById(R.id.request_button);
        }

        public void bind(BasicUser user) {
            // A missing statistics object or followers count shows as 0.
            int count = user.statistics != null && user.statistics.getFollowers_count() != null ? user.statistics.getFollowers_count() : 0;
            alias.setText(user.alias);
            followers.setText(followers.getResources().getQuantityString(R.plurals.followers_count, count, count));
            // Listeners are set on each bind, so a reused holder opens the user it shows now.
            itemView.setOnClickListener(v -> ProfileNavigator.openProfile(v.getContext(), user.id));
            // The cast unboxes the id, so the extra is stored as a primitive long.
            image.setOnClickListener(v -> v.getContext().startActivity(
                    new Intent(v.getContext(), StoriesActivity.class).putExtra("user_id", (long) user.id)));
        }
    }
}
