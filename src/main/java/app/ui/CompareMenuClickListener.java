/*
 * Shows a popup of actions for one quick-compare row and carries out the chosen one. Which items
 * are visible depends on the row's label scan: a failed match or failed upload offers retry, and
 * add is offered only while neither the compare entry nor its scan is linked to a user vintage.
 * Add creates and links a user vintage and broadcasts the change. Edit opens a dialog, or a paused
 * notice. Retry posts a compare event. Remove deletes the row from storage and from the adapter,
 * then reports the new count to the hosting activity.
 */
package app.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout.util.CheckoutUtils;
import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.events.VintageUpdatedEvent;
import app.quadalio.events.compare.QuickCompareEvent;
import app.quadalio.helpers.ImageUriResolver;
import org.greenrobot.eventbus.EventBus;

import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.dialogfragments.ChangeWineOrYearDialogFragment;
import com.soltator.dialogfragments.NotificationDialogFragment;
import com.soltator.fragments.QuickCompareFragment;

import java.io.Serializable;

import soltator.web.app.R;

public class CompareMenuClickListener implements View.OnClickListener {

    public final CompareAdapter adapter;

    public final View anchorView;

    public final QuickCompare quickCompare;

    public final RecyclerView.ViewHolder holder;

    public CompareMenuClickListener(CompareAdapter adapter, View anchorView, QuickCompare quickCompare, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.anchorView = anchorView;
        this.quickCompare = quickCompare;
        this.holder = holder;
    }

    @Override
    public void onClick(View actionsIcon) {
        // A new popup is built on each click and anchored to anchorView rather than the tapped
        // icon, with gravity 0.
        final PopupMenu popup = new PopupMenu(adapter.activity, anchorView, 0);
        popup.getMenuInflater().inflate(R.menu.compare_actions, popup.getMenu());
        final MatchStatus match_status = quickCompare.getLabelScan().getMatch_status();
        final UploadStatus upload_status = quickCompare.getLabelScan().getUpload_status();
        // In these states retry replaces add and edit, but add's final visibility is decided again
        // by the check below.
        if (MatchStatus.None == match_status ||
                MatchStatus.Failed == match_status ||
                UploadStatus.Failed  == upload_status) {
            popup.getMenu().findItem(R.id.action_retry).setVisible(true);
            popup.getMenu().findItem(R.id.action_add).setVisible(false);
            popup.getMenu().findItem(R.id.action_edit).setVisible(false);
        }
        // Add stays visible only while neither quickCompare nor its label scan holds a user
        // vintage id. Once either is set, for example by the add action below, a later menu on
        // this row hides add.
        if (quickCompare.getUser_vintage_id() == null && quickCompare.getLabelScan().getUser_vintage_id() == null) {
            popup.getMenu().findItem(R.id.action_add).setVisible(true);
        } else {
            popup.getMenu().findItem(R.id.action_add).setVisible(false);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.action_add: {
                        CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.COMPARE_CAMERA_FLOW_COMPARE_ADD, new Serializable[0]);
                        LabelScan labelScan = quickCompare.getLabelScan();
                        // A user vintage is created from the scan and its vintage id. Its local id
                        // is stored on quickCompare and saved before the update event is posted.
                        UserVintage userVintage = ImageUriResolver.createUserVintage(labelScan, labelScan.getVintage_id());
                        quickCompare.setUser_vintage_id(userVintage.getLocal_id());
                        quickCompare.update();
                        MainApplication.eventBus.post(new VintageUpdatedEvent(userVintage, Boolean.TRUE, Boolean.FALSE));
                        // Only this row is rebound, located by its current layout position.
                        adapter.notifyItemChanged(holder.getLayoutPosition());
                        return true;
                    }
                    case R.id.action_edit: {
                        CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.COMPARE_CAMERA_FLOW_COMPARE_EDIT, new Serializable[0]);
                        // Both branches remove any earlier fragment tagged ChangeWineOrYearDialog
                        // in the same transaction and add the transaction to the back stack, so
                        // only one such dialog is shown at a time. When label editing is off, an
                        // error notice with the paused-label text is shown under that same tag
                        // instead.
                        if (CheckoutUtils.isLabelEditingEnabled()) {
                            FragmentManager supportFragmentManager = ((AppCompatActivity) adapter.activity).getSupportFragmentManager();
                            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                            Fragment previous = ((AppCompatActivity) adapter.activity).getSupportFragmentManager().findFragmentByTag("ChangeWineOrYearDialog");
                            if (previous != null) {
                                transaction.remove(previous);
                            }
                            transaction.addToBackStack(null);
                            // The dialog receives quickCompare's own id under the wine key.
                            long wineId = quickCompare.getId();
                            Bundle bundle = new Bundle();
                            bundle.putLong("wine", wineId);
                            ChangeWineOrYearDialogFragment dialog = new ChangeWineOrYearDialogFragment();
                            dialog.setArguments(bundle);
                            dialog.show(transaction, "ChangeWineOrYearDialog");
                        } else {
                            FragmentManager supportFragmentManager = ((AppCompatActivity) adapter.activity).getSupportFragmentManager();
                            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                            Fragment previous = ((AppCompatActivity) adapter.activity).getSupportFragmentManager().findFragmentByTag("ChangeWineOrYearDialog");
                            if (previous != null) {
                                transaction.remove(previous);
                            }
                            transaction.addToBackStack(null);
                            NotificationDialogFragment.newInstance(adapter.activity.getString(R.string.error),
                                    adapter.activity.getString(R.string.paused_label_heading), 0)
                                    .show(transaction, "ChangeWineOrYearDialog");
                        }
                        return true;
                    }
                    case R.id.action_retry:
                        // Retry is not tracked. It posts the same QuickCompare on the default
                        // EventBus, unlike add, which posts on MainApplication.eventBus.
                        EventBus.getDefault().post(new QuickCompareEvent(quickCompare));
                        return true;
                    case R.id.action_remove: {
                        CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.COMPARE_CAMERA_FLOW_COMPARE_REMOVE, new Serializable[0]);
                        // The position is read when the item is tapped, not when the listener was
                        // made, because rows above it may have been removed since binding. A value
                        // of -1 means the holder has no layout position, and then nothing is
                        // removed.
                        final int pos = holder.getLayoutPosition();
                        if (pos != -1) {
                            // The stored record is fetched and deleted first, while pos still
                            // points to it in items. Only then is the entry removed and the
                            // adapter told of the removal at that position.
                            adapter.getItem(pos).delete();
                            adapter.items.remove(pos);
                            adapter.notifyItemRemoved(pos);
                            // the header shows the labels left (the last row is the place of the next one)
                            ((QuickCompareFragment.Callback) adapter.activity).onCountChanged(adapter.getItemCount() - 1);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        popup.show();
    }

}
