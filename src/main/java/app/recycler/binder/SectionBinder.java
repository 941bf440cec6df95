package app.recycler.binder;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;

/** A binder that its subclasses write with the on* spellings. */
public abstract class SectionBinder<T extends RecyclerView.ViewHolder> extends RenderAdapter<T> {

    public SectionBinder(RenderContext renderContext) {
        super(renderContext);
    }
}
