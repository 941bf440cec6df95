package app.vintage.reviews;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderContext;

/** The base of the reviews sections of the vintage page. */
public abstract class BaseReviewsSection extends BaseSectionAdapter<RecyclerView.ViewHolder> {

    public BaseReviewsSection(RenderContext renderContext) {
        super(renderContext);
    }
}
