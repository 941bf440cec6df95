/*
 * Shows a region in its place in the hierarchy: its parent regions, the region itself, then its
 * sub-regions. Callers set region before calling refresh.
 */
package app.quadalio.market.views.pages;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.soltator.restmanager.vivinomodels.RegionBackend;

import java.util.List;

/** The region between the regions it lies in and the regions it holds, e.g. "France › Bordeaux › Médoc, Graves". */
public class RegionHierarchyView extends AppCompatTextView {
    public RegionBackend region;

    public RegionHierarchyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refresh() {
        StringBuilder text = new StringBuilder();
        // Each parent is followed by " › ", so the region's own name comes right after the last
        // one.
        append(text, region.parentRegions, " › ");
        text.append(region.name);
        if (region.subRegions != null && !region.subRegions.isEmpty()) {
            text.append(" › ");
            append(text, region.subRegions, ", ");
            // Removes the ", " left after the last sub-region. Parents [France], Bordeaux and subs
            // [Médoc, Graves] build "France › Bordeaux › Médoc, Graves, " and end as "France ›
            // Bordeaux › Médoc, Graves".
            text.setLength(text.length() - 2);
        }
        setText(text);
        setVisibility(VISIBLE);
    }

    private static void append(StringBuilder text, List<RegionBackend> regions, String separator) {
        // A null list appends nothing, so a region without parents starts with its own name.
        for (int i = 0; regions != null && i < regions.size(); i++) {
            text.append(regions.get(i).name).append(separator);
        }
    }
}
