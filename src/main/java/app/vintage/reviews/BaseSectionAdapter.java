package app.vintage.reviews;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderContext;
import app.recycler.sections.SectionAdapter;

public abstract class BaseSectionAdapter<T extends RecyclerView.ViewHolder> extends SectionAdapter<T> {
    /** Shows all items instead of only the first three when set to true. */
    public boolean expanded = false;

    public BaseSectionAdapter(RenderContext baseSection) {
        super(baseSection);
    }

    /**
     * Get the count of items shown in this adapter's section. This is the total count,
     * limited to three unless the section is expanded.
     *
     * @return The count of shown items.
     */
    @Override
    public int getItemCount() {
        // For example, a total of 7 shows 3 when collapsed and 7 when expanded, and a total of 2
        // always shows 2.
        return expanded || getTotalCount() <= 3 ? getTotalCount() : 3;
    }

    public abstract int getTotalCount();
}
