package app.recycler.composite;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One part of a {@link RenderContext}: it creates and binds its own rows and counts them. Binders
 * override either createViewHolder/bindViewHolder or their on* spellings.
 */
public abstract class RenderAdapter<T extends RecyclerView.ViewHolder> {

    /** The list this binder is part of, under both names the binders use. */
    public final RenderContext renderContext, parentAdapter;

    public RenderAdapter(RenderContext renderContext) {
        this.renderContext = parentAdapter = renderContext;
    }

    public abstract int getItemCount();

    public T createViewHolder(ViewGroup parent) {
        return onCreateViewHolder(parent);
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position);
    }

    public T onCreateViewHolder(ViewGroup parent) {
        throw new UnsupportedOperationException(getClass().getName() + " creates no rows");
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public void notifyDataSetChanged() {
        renderContext.notifyDataSetChanged();
    }

    /** The binder's rows changed: the list shows them again. */
    public void notifySectionChanged() {
        notifyDataSetChanged();
    }

    public void notifyItemChanged(int position) {
        renderContext.notifyItemChanged(renderContext.toGlobalPosition(this, position));
    }
}
