package app.ui.sections;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;

/** A section of a merged list: it creates, binds and counts its own rows. */
public abstract class AdapterSection extends RenderAdapter<RecyclerView.ViewHolder> {

    public AdapterSection(RenderContext renderContext) {
        super(renderContext);
    }
}
