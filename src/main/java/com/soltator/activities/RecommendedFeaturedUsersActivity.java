/*
 * Shows a scrolling list of users taken from the server's featured-users endpoint, each row with
 * follow and request buttons. LivePagedListBuilder asks the factory for a UsersSource. The paging
 * library calls that source off the main thread, so its blocking requests are allowed. The
 * resulting PagedList is observed through PagedListChangeObserver. UsersAdapter binds each row,
 * and the row's holder binds itself again when a follow action completes.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.paging.PositionalDataSource;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.handlers.PagedListChangeObserver;
import app.quadalio.api.ApiClient;
import app.ui.adapters.FriendsAdapter;
import app.ui.friendactions.FriendActionHelper;

import com.soltator.jsonModels.BasicUser;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import soltator.web.app.R;

/** Featured users, then those most followed, to follow; loaded 20 at a time as the list scrolls. */
public class RecommendedFeaturedUsersActivity extends BaseActivity {

    public final UsersAdapter adapter = new UsersAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_list);
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Pages hold 20 users and placeholders are off, so the list grows only as pages arrive;
        // PagedList.Config's default first load is three pages, 60 users.
        new LivePagedListBuilder<>(new DataSource.Factory<Integer, BasicUser>() {
            @Override
            public DataSource<Integer, BasicUser> create() {
                return new UsersSource();
            }
        }, new PagedList.Config.Builder().setPageSize(20).setEnablePlaceholders(false).build())
                .build().observe(this, new PagedListChangeObserver(this));
    }

    /** Pages of the server's list of featured users. */
    public static class UsersSource extends PositionalDataSource<BasicUser> {

        /**
         * The request blocks through execute(). A network error or a null body both give an empty
         * list, so a failed page looks the same as having no more users.
         */
        List<BasicUser> load(int start, int count) {
            try {
                List<BasicUser> users = ApiClient.getInstance().getService().getFeaturedUsers(start, count).execute().body();
                return users != null ? users : Collections.emptyList();
            } catch (IOException e) {
                return Collections.emptyList();
            }
        }

        @Override
        public void loadInitial(@NonNull LoadInitialParams params, @NonNull LoadInitialCallback<BasicUser> callback) {
            // The first page always starts at position 0 and reports no total count, because the
            // server's total is not known.
            callback.onResult(load(0, params.requestedLoadSize), 0);
        }

        @Override
        public void loadRange(@NonNull LoadRangeParams params, @NonNull LoadRangeCallback<BasicUser> callback) {
            // startPosition counts the items already loaded. For example, after the first 60 users
            // the next call asks for start 60 and count 20.
            callback.onResult(load(params.startPosition, params.loadSize));
        }
    }

    public static class UsersAdapter extends PagedListAdapter<BasicUser, UserHolder> {

        UsersAdapter() {
            super(new DiffUtil.ItemCallback<BasicUser>() {
                @Override
                public boolean areItemsTheSame(@NonNull BasicUser a, @NonNull BasicUser b) {
                    // Rows are matched by user id. Contents are compared by reference, so a
                    // freshly loaded object for the same user always counts as changed and its row
                    // is bound again.
                    return a.id.equals(b.id);
                }

                @Override
                public boolean areContentsTheSame(@NonNull BasicUser a, @NonNull BasicUser b) {
                    return a == b;
                }
            });
        }

        @NonNull
        @Override
        public UserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new UserHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_user, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull UserHolder holder, int position) {
            // The user must be stored before onActionComplete runs, because that method binds
            // holder.user; with the order swapped, the row would show whichever user the recycled
            // holder held before.
            holder.user = getItem(position);
            holder.onActionComplete();
            // The holder is passed as the callback, so after a follow or request its
            // onActionComplete binds the row again with the updated user.
            FriendActionHelper.bindFollowButtons(holder.followButton, holder.requestButton, holder.user.id,
                    holder.user.relationship, holder.user.visibility, holder.user.statistics, holder);
        }
    }

    /** A user's row; its followers are shown again after a follow. */
    public static class UserHolder extends FriendsAdapter.UserHolder implements FriendActionHelper.Callback {
        /**
         * Set by onBindViewHolder; it is null until the first bind.
         */
        BasicUser user;

        UserHolder(View view) {
            super(view);
        }

        @Override
        public void onActionComplete() {
            bind(user);
        }
    }
}
