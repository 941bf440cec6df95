package app.vintage.reviews;

import app.recycler.merge.MergedAdapter;

/** A titled section of the vintage page that makes its rows' adapter for the page's list. */
public abstract class SectionPagerAdapter implements SectionTitleProvider {
    public final MergedAdapter mergedAdapter;

    public SectionPagerAdapter(MergedAdapter mergedAdapter) {
        this.mergedAdapter = mergedAdapter;
    }

    public abstract BaseSectionAdapter createAdapter(MergedAdapter mergedAdapter);
}
