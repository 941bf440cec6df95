/*
 * Inflates scanpending_top and, on each bind, sets its status line from the scan's match status.
 */
package app.labelscan.ui;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.support.CommonHelpers;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import soltator.web.app.R;

/** Top row of a scan not matched yet, or whose photo was unusable (blurry, dark). */
public class ScanPendingViewHolder extends LabelScanViewHolder {
    public final TextView statusText;

    public ScanPendingViewHolder(ViewGroup parent, AppCompatActivity activity) {
        super(CommonHelpers.inflateView(parent, R.layout.scanpending_top, parent, false), activity);
        statusText = itemView.findViewById(R.id.scan_status);
    }

    @Override
    public void bind(LabelScan labelScan, UserVintage userVintage) {
        // Runs first so the stored scan and user vintage match what this row shows.
        super.bind(labelScan, userVintage);
        MatchStatus status = labelScan.getMatch_status();
        // UnusableBlurry shows the blurry text, UnusableDark the dark text and Unusable the
        // general unusable text. Any other status, null included, shows the matching text.
        statusText.setText(status == MatchStatus.UnusableBlurry ? R.string.label_scan_blurry
                : status == MatchStatus.UnusableDark ? R.string.label_scan_dark
                : status == MatchStatus.Unusable ? R.string.label_scan_unusable : R.string.label_scan_matching);
    }
}
