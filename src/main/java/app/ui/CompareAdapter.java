/*
 * Lists QuickCompare rows in a RecyclerView, each in a compare_item view. A row whose id is 0
 * shows only the next-label prompt, with no thumbnail and no actions. Any other row shows the
 * bitmap cached in PicassoHelper.lruCache under "quickcompare" plus its id, the text from
 * status(), and an actions view wired to CompareMenuClickListener. The items list belongs to the
 * caller; addItem and removeItem change it in place and notify only the position they touched.
 * status() loads the row's user vintage through DatabaseHelper's DAO each time a row binds.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;

import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.views.PicassoHelper;

import java.util.List;

import soltator.web.app.R;

/**
 * The compared labels: each with its thumbnail, its wine (or how its scan stands) and its actions;
 * the last row (id 0) is the place of the next label.
 */
public class CompareAdapter extends RecyclerView.Adapter<CompareAdapter.CompareHolder> {
    public final Activity activity;
    /**
     * The caller's own list, kept as given, so addItem and removeItem change it for the caller
     * too.
     */
    public final List<QuickCompare> items;

    public CompareAdapter(Activity activity, List<QuickCompare> items) {
        this.activity = activity;
        this.items = items;
    }

    public QuickCompare getItem(int position) {
        return items.get(position);
    }

    public void addItem(QuickCompare quickCompare) {
        items.add(quickCompare);
        // New rows are always appended, so the inserted position is the last index: with 2 items
        // before, row 2 is inserted.
        notifyItemInserted(items.size() - 1);
    }

    /** Takes the row off the list, and a stored label off the compared ones. */
    public void removeItem(int position) {
        QuickCompare removed = items.remove(position);
        // Id 0 marks the next-label row, which lives only in this list, so only other rows are
        // deleted from storage.
        if (removed.getId() != 0) {
            removed.delete();
        }
        // Notified after the removal, so the rows after it shift down by one position.
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CompareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CompareHolder(LayoutInflater.from(activity).inflate(R.layout.compare_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CompareHolder holder, int position) {
        QuickCompare quickCompare = getItem(position);
        boolean next = quickCompare.getId() == 0;
        holder.actions.setVisibility(next ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps the thumbnail's space in the layout.
        holder.thumbnail.setVisibility(next ? View.INVISIBLE : View.VISIBLE);
        if (next) {
            holder.name.setText(R.string.compare_next_label);
            // Holders are reused, so a listener left by a label row bound earlier is cleared here.
            holder.actions.setOnClickListener(null);
            return;
        }
        // May be null when nothing is cached under this key.
        Bitmap thumbnail = PicassoHelper.lruCache.get("quickcompare" + quickCompare.getId());
        holder.thumbnail.setImageBitmap(thumbnail);
        holder.name.setText(status(quickCompare));
        holder.actions.setOnClickListener(new CompareMenuClickListener(this, holder.actions, quickCompare, holder));
    }

    /** The wine when the label is in the user's list with its vintage, else where its scan stands. */
    public String status(QuickCompare quickCompare) {
        LabelScan labelScan = quickCompare.getLabelScan();
        // The DAO is queried only when the row has a user vintage id.
        UserVintage userVintage = quickCompare.getUser_vintage_id() == null ? null
                : DatabaseHelper.getUserVintageDao().load(quickCompare.getUser_vintage_id());
        // A user vintage with no local vintage falls through to the scan's status.
        if (userVintage != null && userVintage.getLocal_vintage() != null) {
            return userVintage.getLocal_vintage().getName();
        }
        // A null upload status reads as still sending; any status other than Completed reads as
        // failed.
        if (labelScan.getUpload_status() == null) {
            return activity.getString(R.string.compare_sending);
        }
        return activity.getString(labelScan.getUpload_status() == UploadStatus.Completed ? R.string.compare_sent : R.string.compare_failed);
    }

    public static class CompareHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView name;
        public final View actions;

        public CompareHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.compare_thumbnail);
            name = itemView.findViewById(R.id.compare_name);
            actions = itemView.findViewById(R.id.compare_actions);
        }
    }
}
