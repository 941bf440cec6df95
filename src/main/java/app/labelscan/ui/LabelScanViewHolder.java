/*
 * Base holder for the top row of a label-scan page. bind stores the scan and the user vintage;
 * subclasses call super.bind first and then fill their views from them.
 */
package app.labelscan.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;

/** The top row of a label-scan page, shown by how the scan stands. */
public abstract class LabelScanViewHolder extends RecyclerView.ViewHolder {
    public final AppCompatActivity hostActivity;
    public LabelScan labelScan;
    public UserVintage userVintage;

    public LabelScanViewHolder(View itemView, AppCompatActivity activity) {
        super(itemView);
        this.hostActivity = activity;
    }

    /**
     * Both fields are replaced on every bind, because a holder is reused for other scans.
     */
    public void bind(LabelScan labelScan, UserVintage userVintage) {
        this.labelScan = labelScan;
        this.userVintage = userVintage;
    }
}
