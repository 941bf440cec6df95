/*
 * Finds users to follow either by name search, 20 at a time, or by linking a Twitter account and
 * listing the matches the server returns for it. Name search state lives in query, offset,
 * allLoaded and loading. Submitting the search field resets offset and allLoaded and calls search,
 * and the load-more listener calls search again only while neither allLoaded nor loading blocks
 * it. Name results come back through UsersCallback, which passes the body, or null on an error or
 * failure, to FriendsListUpdateRunnable on the UI thread. Twitter login results reach the client
 * through onActivityResult. Both paths fill the same adapter.
 */
package com.soltator.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.quadalio.api.ApiClient;
import app.ui.adapters.FriendUserItem;
import app.ui.adapters.FriendsAdapter;
import app.ui.listeners.FriendsListUpdateRunnable;
import app.ui.listeners.FriendsLoadCallback;
import app.ui.listeners.TwitterConnectCallback;

import com.soltator.CoreApplication;
import com.soltator.activities.NotificationsActivity;
import com.soltator.activities.RecommendedFeaturedUsersActivity;
import com.soltator.jsonModels.BasicUser;
import com.soltator.jsonModels.SocialNetwork;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.views.PaginatedRecyclerView;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/** Finds users to follow: by name, 20 a page, or among the friends of a connected Twitter account. */
public class FindFriendsFragment extends Fragment {
    public static final String TAG = "FindFriendsFragment";

    public final FriendsAdapter adapter = new FriendsAdapter();
    public PaginatedRecyclerView recyclerView;
    public ContentLoadingProgressBar loadingView;
    public TextView twitterUserView;
    public TwitterAuthClient twitterAuthClient;
    /**
     * Starts empty rather than null, so a load-more before any submit sends an empty query.
     */
    public String query = "";
    /**
     * Reset to 0 by a new query; search sends whatever value it holds.
     */
    public int offset;
    /**
     * Once true, load-more stops calling search. showMatches and showNoMatches set it, and a new
     * query clears it.
     */
    public boolean allLoaded;
    /**
     * Set by search and cleared by stopLoading.
     */
    public boolean loading;

    /** Takes a page of users found by name. */
    public static class UsersCallback implements Callback<List<BasicUser>> {
        public final FindFriendsFragment fragment;

        public UsersCallback(FindFriendsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(Call<List<BasicUser>> call, Response<List<BasicUser>> response) {
            // After the fragment is detached, getActivity is null and the response is dropped
            // without touching any views.
            if (fragment.getActivity() != null) {
                // An unsuccessful response is passed on as null, the same as a network failure, so
                // the runnable handles a single null case.
                fragment.getActivity().runOnUiThread(new FriendsListUpdateRunnable(this, response.isSuccessful() ? response.body() : null));
            }
        }

        @Override
        public void onFailure(Call<List<BasicUser>> call, Throwable t) {
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new FriendsListUpdateRunnable(this, null));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_friends, container, false);
        loadingView = view.findViewById(R.id.loading_view);
        twitterUserView = view.findViewById(R.id.twitter_user);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Prevents overlapping requests and requests past the last result.
        recyclerView.setOnLoadMoreListener(() -> {
            if (!allLoaded && !loading) {
                search();
            }
        });
        TextView searchField = view.findViewById(R.id.search_field);
        searchField.setOnEditorActionListener((v, actionId, event) -> {
            // Whitespace is trimmed, so "ab " searches for "ab".
            query = v.getText().toString().trim();
            offset = 0;
            allLoaded = false;
            search();
            // Returning true consumes every editor action, whatever its actionId.
            return true;
        });
        view.findViewById(R.id.connect_twitter).setOnClickListener(v -> {
            // A new client is made on each tap and kept in a field so onActivityResult can pass it
            // the login result.
            twitterAuthClient = new TwitterAuthClient();
            twitterAuthClient.authorize(getActivity(), new TwitterConnectCallback(this));
        });
        view.findViewById(R.id.featured_users).setOnClickListener(
                v -> startActivity(new Intent(getContext(), RecommendedFeaturedUsersActivity.class)));
        view.findViewById(R.id.notifications).setOnClickListener(
                v -> startActivity(new Intent(getContext(), NotificationsActivity.class)));
        // With no saved name the label is cleared.
        setTwitterUser(CoreApplication.instance.getPreferences().getString("twitter_user_name", null));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded only once a Twitter login has been started from this fragment.
        if (twitterAuthClient != null) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Asks for the next page of users whose names match the query. */
    public void search() {
        loading = true;
        // The scroll listener is disabled while a page loads; this method does not turn it back
        // on.
        recyclerView.disableOnScrollListener();
        loadingView.show();
        // For example, a first page asks for offset 0 and limit 20.
        ApiClient.getInstance().getService().searchUsers(query, offset, 20).enqueue(new UsersCallback(this));
    }

    public void setTwitterUser(String name) {
        twitterUserView.setText(name == null ? "" : getString(R.string.twitter_connected_as, name));
    }

    /** The Twitter account is linked: shows its name and looks for its friends here. */
    public void onSocialNetworkConnected() {
        setTwitterUser(CoreApplication.instance.getPreferences().getString("twitter_user_name", null));
        loadingView.show();
        ApiClient.getInstance().getService().getFriendMatches(SocialNetwork.twitter).enqueue(new FriendsLoadCallback(this));
    }

    public static void stopLoading(FindFriendsFragment fragment) {
        fragment.loading = false;
    }

    /** Shows the users found on the social network instead of the search results. */
    public static void showMatches(FindFriendsFragment fragment, List<UserBackend> matches, boolean firstPage) {
        fragment.loadingView.hide();
        // Matches arrive as a single list, so name-search paging is stopped from appending to
        // them.
        fragment.allLoaded = true;
        List<FriendUserItem> items = new ArrayList<>();
        for (UserBackend match : matches) {
            // Only id, alias, visibility and relationship are copied into the BasicUser.
            BasicUser user = new BasicUser();
            user.id = match.id;
            user.alias = match.alias;
            user.visibility = match.visibility;
            user.relationship = match.relationship;
            items.add(new FriendUserItem(fragment.adapter, user));
        }
        fragment.adapter.addItems(items, firstPage);
    }

    public static void showNoMatches(FindFriendsFragment fragment) {
        fragment.loadingView.hide();
        fragment.allLoaded = true;
        // The list is replaced with an empty first page before the empty view is shown.
        fragment.adapter.addItems(new ArrayList<>(), true);
        fragment.adapter.setEmptyViewVisible(true);
    }
}
