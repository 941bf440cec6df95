/*
 * Rebuilds the vintage page's sections from the activity's current vintage and redisplays the
 * page, so each run picks up changes to that vintage.
 */
package app.activity.handlers;

import app.activity.vintage.sections.SectionBuilder;

import com.soltator.activities.VintageDetailsActivity;

public final class VintageDetailsRefreshTask implements Runnable {
    public final VintageDetailsActivity activity;

    public VintageDetailsRefreshTask(VintageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        VintageDetailsActivity vintageDetailsActivity = this.activity;
        // The sections are replaced, not merged, before showPageData renders them.
        vintageDetailsActivity.pageData.sections = SectionBuilder.build(vintageDetailsActivity.vintage);
        vintageDetailsActivity.showPageData(vintageDetailsActivity.pageData);
    }
}
