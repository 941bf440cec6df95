/*
 * Builds a merged list for a label scan of a wine without a vintage, made of a label scan section,
 * a ratings section and a reviews section. The ratings section shows a buying prompt until the
 * "where_did_you_get_it_shown" preference is set, and onDataChanged sets that flag and collapses
 * the section. updateReviews and refreshDrinkingWindow push the current uv into the review and
 * ratings sections and ask them to redraw.
 */
package app.labelscan.ui;

import app.quadalio.helpers.FilterManager;
import app.vintage.reviews.LabelScanAdapter;
import app.support.CommonHelpers;
import app.vintage.details.ReviewListAdapter;
import app.vintage.details.ReviewSection;
import app.vintage.details.SectionType;
import app.vintage.details.VintageDetailsSection;

import app.recycler.merge.MergedAdapter;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.winedetails.NonVintageLabelActivity;

import java.util.Collections;

public class NonVintageLabelAdapter extends MergedAdapter implements VintageDetailsSection.Listener {

    /**
     * Not final: updateReviews(true) copies whatever is stored here into
     * ratingsAdapter.userVintage, so assigning a new value and then calling it moves the ratings
     * section over.
     */
    public UserVintage uv;
    public final VintageDetailsSection ratingsAdapter;
    public final ReviewListAdapter reviewAdapter;

    public NonVintageLabelAdapter(VintageDetailsSection.Host host, LabelScan ls, UserVintage uv) {
        this.uv = uv;

        // The host must be a NonVintageLabelActivity, or this cast throws ClassCastException.
        NonVintageLabelActivity activity = (NonVintageLabelActivity) host;
        LabelScanAdapter labelscanAdapter = new LabelScanAdapter(this, uv, ls, activity);

        // The order of the add calls sets the order of sections in the merged list: label scan on
        // top, then ratings, then reviews.
        adapters.add(labelscanAdapter);
        // A null uv or ls is accepted; the vintage or label id is then passed as null instead of
        // being read.
        ratingsAdapter = new VintageDetailsSection(this, activity, uv, uv != null ? uv.getLocal_vintage() : null, this, host, null, ls != null ? ls.getLocal_id() : null, true);
        // The preference defaults to false, so the prompt shows until onDataChanged has stored
        // true once.
        if (!CoreApplication.instance.getPreferences().getBoolean("where_did_you_get_it_shown", false)) {
            ratingsAdapter.showBuyingInfo = true;
        }
        adapters.add(ratingsAdapter);
        reviewAdapter = new ReviewListAdapter(this, activity, null);
        FilterManager.attachAdapter(uv, null, reviewAdapter, true);
        // Reviews are filled before the section is added, with refresh false so no notify calls
        // run yet.
        updateReviews(false);
        adapters.add(reviewAdapter);
    }

    @Override
    public void onDataChanged() {
        CommonHelpers.putBooleanInApp(CoreApplication.instance, "where_did_you_get_it_shown", true);
        ratingsAdapter.expanded = false;
        // Redraws through parentAdapter so the collapsed state becomes visible.
        ratingsAdapter.parentAdapter.notifyDataSetChanged();
    }

    public void refreshDrinkingWindow() {
        if (uv != null) {
            uv.refresh();
            reviewAdapter.sectionType.select(SectionType.Kind.DRINKING_WINDOW);
            if (uv != null) {
                reviewAdapter.bindUserVintage(uv);
            }
            refreshViews();
        }
    }

    public final void refreshViews() {
        reviewAdapter.notifySectionsChanged();
        reviewAdapter.notifyDataSetChanged();
        reviewAdapter.notifyDataSetChanged();
    }

    /**
     * With a local review, the list becomes exactly that one review; without one, any shown rows
     * are removed. With refresh true it also re-sends uv to the ratings section and redraws both
     * sections.
     */
    public void updateReviews(boolean refresh) {
        if (uv != null) {
            if (uv.getLocal_review() != null) {
                reviewAdapter.setReviews(Collections.singletonList(uv.getLocal_review()));
                if (refresh) {
                    reviewAdapter.notifySectionsChanged();
                }
            } else {
                // Drop the shown reviews and report the removed rows to the merged adapter.
                ReviewSection reviews = reviewAdapter.reviewSection;
                // Locking the section keeps the size read, the clear and the range notice
                // consistent; with 3 shown rows the notice covers positions 0 to 2 of that
                // section, and an empty list sends no notice.
                synchronized (reviews) {
                    if (!reviews.items.isEmpty()) {
                        int size = reviews.items.size();
                        reviews.items.clear();
                        reviews.parentAdapter.notifySectionItemRangeRemoved(reviews, 0, size);
                    }
                }
            }

            if (refresh) {
                ratingsAdapter.userVintage = uv;
                ratingsAdapter.notifyDataSetChanged();
                reviewAdapter.notifyDataSetChanged();
            }
        }
    }
}
