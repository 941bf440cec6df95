/*
 * Wraps the section's highlights list in a HighlightsAdapter when asked to create its adapter,
 * keeps that adapter in a field and uses a fixed title.
 */
package app.vintage.reviews;

import androidx.fragment.app.FragmentActivity;

import app.recycler.merge.MergedAdapter;
import app.quadalio.util.HighlightBinder;

import java.util.List;

import soltator.web.app.R;

public class HighlightsSection extends SectionPagerAdapter {
    public HighlightsAdapter highlightsAdapter;
    public List<HighlightBinder.HighlightItem> highlights;
    public final FragmentActivity activity;

    public HighlightsSection(FragmentActivity activity, MergedAdapter mergedAdapter) {
        super(mergedAdapter);
        this.activity = activity;
    }

    @Override
    public BaseSectionAdapter createAdapter(MergedAdapter mergedAdapter) {
        // Passes the list reference current at creation, so highlights must be assigned first;
        // reassigning the field later does not reach this adapter.
        highlightsAdapter = new HighlightsAdapter(mergedAdapter, activity, highlights);
        return highlightsAdapter;
    }

    @Override
    public int getTitle(Integer section) {
        return R.string.highlights_title;
    }
}
