/*
 * Shows a single label scan as one row and picks the row's view holder type from the scan's match
 * and upload status when the holder is created. Binding passes the scan and the user vintage to
 * that holder's bind.
 */
package app.vintage.reviews;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderContext;
import app.recycler.sections.SectionAdapter;
import app.labelscan.ui.LabelScanViewHolder;
import app.labelscan.ui.NotAWineViewHolder;
import app.labelscan.ui.QueuedWineViewHolder;
import app.labelscan.ui.ScanPendingViewHolder;
import app.quadalio.details.UploadingWineViewHolder;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;

public class LabelScanAdapter extends SectionAdapter {
    public final AppCompatActivity activity;
    public final LabelScan labelScan;

    public final UserVintage vintage;

    public LabelScanAdapter(RenderContext baseSection, UserVintage vintage, LabelScan item, AppCompatActivity activity) {
        super(baseSection);
        this.vintage = vintage;
        this.labelScan = item;
        this.activity = activity;
    }


    /**
     * The holder type is fixed here; a later status change only reaches the row through bind on
     * the existing holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LabelScanViewHolder holder = null;

        // A failed upload or a failed match takes precedence over every other status and gets the
        // uploading holder.
        if (MatchStatus.Failed.equals(labelScan.getMatch_status()) || UploadStatus.Failed.equals(labelScan.getUpload_status())) {
            holder = new UploadingWineViewHolder(parent, activity);

        } else if (MatchStatus.NotWine.equals(labelScan.getMatch_status())) {
            holder = new NotAWineViewHolder(parent, activity);


        } else if (MatchStatus.None.equals(labelScan.getMatch_status()) ||
                MatchStatus.Unusable.equals(labelScan.getMatch_status()) ||
                MatchStatus.UnusableBlurry.equals(labelScan.getMatch_status()) ||
                MatchStatus.UnusableDark.equals(labelScan.getMatch_status())) {

            // No match yet, or any of the unusable results, gets the pending holder.
            holder = new ScanPendingViewHolder(parent, activity);

        } else {
            // Any other status gets the queued holder, including a null match status, because
            // equals on a constant returns false for null.
            holder = new QueuedWineViewHolder(parent, activity);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LabelScanViewHolder) holder).bind(labelScan, vintage);
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
