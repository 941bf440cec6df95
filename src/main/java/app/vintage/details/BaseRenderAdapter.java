package app.vintage.details;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;

/** A part of the vintage page that is one row. */
public abstract class BaseRenderAdapter extends RenderAdapter<RecyclerView.ViewHolder> {
    /** Whether the part shows all it holds; the label page folds it again when its data changes. */
    public boolean expanded;

    public BaseRenderAdapter(RenderContext renderContext) {
        super(renderContext);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /** The row of this part that a scroll to it aims at: its last. */
    public int getTargetPosition() {
        return getItemCount() - 1;
    }
}
