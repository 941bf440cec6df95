package app.recycler.sections;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;

/** A binder that its subclasses write with the on* spellings. */
public abstract class SectionAdapter<T extends RecyclerView.ViewHolder> extends RenderAdapter<T> {

    public SectionAdapter(RenderContext renderContext) {
        super(renderContext);
    }
}
