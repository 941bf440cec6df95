/*
 * Reviews section with the same binding as ReviewsSection, but titled with the recent string
 * instead of the helpful one.
 */
package app.vintage.reviews;

import soltator.web.app.R;

import app.recycler.composite.RenderContext;

public class RecentReviewsSection extends ReviewsSection {
    public RecentReviewsSection(RenderContext renderContext, ReviewsHost host) {
        super(renderContext, host);
    }

    @Override
    public int getTitle(Integer section) {
        return R.string.recent;
    }
}
