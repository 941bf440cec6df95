/*
 * Lists notifications read from the local UserNotification table through an Rx query whose result
 * is handled on the main thread. load() runs once in onCreate and again each time
 * UserNotificationStore calls storeListener; every run replaces the subscription field and the
 * adapter's whole item list. The listener is added in onCreate and removed in onDestroy, where the
 * latest subscription is unsubscribed. Each row is bound by the lambda given to SocialRowsAdapter,
 * which picks the text by notification type and routes taps.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.handlers.ErrorToEmptyListFunction;
import app.database.DatabaseHelper;
import app.quadalio.navigation.ProfileNavigator;
import app.ui.adapters.SocialRowsAdapter;
import base.core.helpers.UserNotificationStore;

import com.soltator.databasemanager.vivinomodels.UserNotification;
import com.soltator.databasemanager.vivinomodels.UserNotificationDao;
import com.soltator.workers.SendFriendActionWorker;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import soltator.web.app.R;

/** The user's notifications as stored by LoadUserNotificationsWorker, newest first; a tap opens who sent it,
 * or on a request to follow accepts or ignores it. */
public class NotificationsActivity extends BaseActivity {
    public static final String TAG = "NotificationsActivity";

    public TextView emptyText;
    public Subscription subscription;
    /**
     * Kept in a field because each evaluation of this::load makes a new object, and remove() in
     * onDestroy needs the same instance that was added.
     */
    public final Runnable storeListener = this::load;
    public final SocialRowsAdapter<UserNotification> adapter = new SocialRowsAdapter<>((row, note) -> {
        // The literal is the receiver of equals, so a null type is handled and falls through to
        // notification_other, like any unknown type.
        int text = "follow".equals(note.type) ? R.string.notification_follow
                : "follow_request".equals(note.type) ? R.string.notification_follow_request
                : "follow_accepted".equals(note.type) ? R.string.notification_follow_accepted : R.string.notification_other;
        row.title.setText(getString(text, note.from_user_alias));
        // created_at is taken as seconds and turned into milliseconds, so 90 becomes 90000. A null
        // time leaves the text empty.
        row.text.setText(note.created_at != null ? DateUtils.getRelativeTimeSpanString(note.created_at * 1000) : null);
        row.itemView.setOnClickListener(v -> {
            // Every type except a request to follow opens the sender's profile at once.
            if (!"follow_request".equals(note.type)) {
                ProfileNavigator.openProfile(this, note.from_user_id);
                return;
            }
            // a request to follow is accepted or ignored here
            new AlertDialog.Builder(this).setMessage(row.title.getText())
                    .setPositiveButton(R.string.accept_follow_request, (d, w) -> SendFriendActionWorker.enqueueFriendAction(note.from_user_id, SendFriendActionWorker.FriendAction.ALLOW))
                    .setNegativeButton(R.string.ignore_follow_request, (d, w) -> SendFriendActionWorker.enqueueFriendAction(note.from_user_id, SendFriendActionWorker.FriendAction.IGNORE))
                    .setNeutralButton(R.string.view_profile, (d, w) -> ProfileNavigator.openProfile(this, note.from_user_id)).show();
        });
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_list);
        emptyText = findViewById(R.id.empty_text);
        emptyText.setText(R.string.no_notifications);
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Added before the first load, so a store change that happens while that load runs still
        // triggers a reload.
        UserNotificationStore.listeners.add(storeListener);
        load();
    }

    @Override
    public void onDestroy() {
        UserNotificationStore.listeners.remove(storeListener);
        // Not null here, because onCreate always calls load(), which assigns it.
        subscription.unsubscribe();
        super.onDestroy();
    }

    /** Reads the stored notifications off the main thread; a failed read shows none. */
    public void load() {
        subscription = DatabaseHelper.getUserNotificationDao().queryBuilder()
                .orderDesc(UserNotificationDao.Properties.Created_at, UserNotificationDao.Properties.Id).rx().list()
                .onErrorReturn(ErrorToEmptyListFunction.instance)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notifications -> show((List<UserNotification>) notifications));
    }

    void show(List<UserNotification> notifications) {
        // The list is replaced as a whole and the adapter is told that everything changed.
        adapter.items.clear();
        adapter.items.addAll(notifications);
        adapter.notifyDataSetChanged();
        // The empty text shows only when there are zero items.
        emptyText.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
